// Back-end replacement (test code): pictures of the account servers — the captcha picture drawn with java.awt in
// headless mode (its text is kept in the session by AccountRoutes), and the multipart form of an avatar upload.
package backend;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

public class AccountPictures {

	/** One part of a multipart/form-data body. */
	static class Part {
		String fileName;
		byte[] data;

		String text() {
			return new String(data, StandardCharsets.UTF_8).trim();
		}
	}

	/** The 4-character code on a light background with a few lines across it, as "png" or "gif". */
	static byte[] captcha(String text, String format) {
		if (System.getProperty("java.awt.headless") == null) {
			System.setProperty("java.awt.headless", "true");
		}
		int width = 100;
		int height = 40;
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		Random random = new Random();
		g.setColor(new Color(235, 240, 245));
		g.fillRect(0, 0, width, height);
		g.setStroke(new BasicStroke(1f));
		for (int i = 0; i < 5; i++) {
			g.setColor(new Color(150 + random.nextInt(80), 150 + random.nextInt(80), 150 + random.nextInt(80)));
			g.drawLine(random.nextInt(width), random.nextInt(height), random.nextInt(width), random.nextInt(height));
		}
		try {
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 26));
			for (int i = 0; i < text.length(); i++) {
				g.setColor(new Color(random.nextInt(90), random.nextInt(90), 60 + random.nextInt(120)));
				g.drawString(String.valueOf(text.charAt(i)), 8 + i * 23, 30 + random.nextInt(5) - 2);
			}
		} catch (Throwable noFonts) {
			// No font on this machine: the picture stays without text; the text is in the session only.
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, format, out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	/** Parts of a multipart/form-data body by name; the boundary is read off the body's first line. */
	static Map<String, Part> multipart(byte[] body) {
		Map<String, Part> parts = new LinkedHashMap<String, Part>();
		int lineEnd = indexOf(body, "\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
		if (lineEnd < 2 || body[0] != '-' || body[1] != '-') {
			return parts;
		}
		byte[] boundary = ("\r\n" + new String(body, 0, lineEnd, StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1);
		int pos = lineEnd + 2;
		while (pos < body.length) {
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
			if (headersEnd < 0) {
				break;
			}
			String headers = new String(body, pos, headersEnd - pos, StandardCharsets.UTF_8);
			int dataStart = headersEnd + 4;
			int dataEnd = indexOf(body, boundary, dataStart);
			if (dataEnd < 0) {
				break;
			}
			String name = attribute(headers, "name");
			if (name != null) {
				Part part = new Part();
				part.fileName = attribute(headers, "filename");
				part.data = new byte[dataEnd - dataStart];
				System.arraycopy(body, dataStart, part.data, 0, part.data.length);
				parts.put(name, part);
			}
			pos = dataEnd + boundary.length;
			if (pos + 1 < body.length && body[pos] == '-' && body[pos + 1] == '-') {
				break;
			}
			pos += 2;
		}
		return parts;
	}

	/** image/png, image/gif or image/jpeg by the picture's first bytes. */
	static String typeOf(byte[] data) {
		if (data.length > 3 && (data[0] & 0xff) == 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G') {
			return "image/png";
		}
		if (data.length > 2 && data[0] == 'G' && data[1] == 'I' && data[2] == 'F') {
			return "image/gif";
		}
		return "image/jpeg";
	}

	private static String attribute(String headers, String key) {
		for (String line : headers.split("\r\n")) {
			if (!line.toLowerCase().startsWith("content-disposition:")) {
				continue;
			}
			for (String item : line.split(";")) {
				item = item.trim();
				if (item.startsWith(key + "=")) {
					String value = item.substring(key.length() + 1);
					if (value.startsWith("\"") && value.endsWith("\"") && value.length() >= 2) {
						value = value.substring(1, value.length() - 1);
					}
					return value;
				}
			}
		}
		return null;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
