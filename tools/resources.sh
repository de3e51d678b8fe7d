#!/usr/bin/env bash
# Build step (run by Maven in generate-resources): puts the support library's classes on the class path,
# compiles src/main/res with Debian's aapt into target/resources.ap_ with every id pinned to the value in
# the committed R.java, and tells Robolectric where the APK, manifest and assets are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
R=src/main/java/com/brinolin/abc/R.java
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# 1. classes.jar of each AAR (copied to target/aar by maven-dependency-plugin) into target/classes
mkdir -p $T/classes
for aar in $T/aar/*.aar; do
  [ -e "$aar" ] || continue
  unzip -p "$aar" classes.jar > $T/aar/classes.tmp.jar || continue
  unzip -qo $T/aar/classes.tmp.jar -d $T/classes -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]
done
rm -f $T/aar/classes.tmp.jar

# 2. resources: a copy of src/main/res, plus every R.id defined and a public.xml pinning what exists
G=$T/res-gen
rm -rf $G && mkdir -p $G/values
[ -d src/main/res ] && cp -r src/main/res/. $G/
awk '/static final class/ { type = $5 }
     /static final int / && type != "" { n = $5; v = $7; sub(/;.*/, "", v); print type, n, v }' $R > $T/r-ids.txt
{
  echo '<?xml version="1.0" encoding="utf-8"?><resources>'
  awk '$1 == "id" { printf "<item type=\"id\" name=\"%s\"/>\n", $2 }' $T/r-ids.txt
  echo '</resources>'
} > $G/values/r_ids.xml
# names defined now: file resources by folder and name, value resources by tag
{
  find $G -mindepth 2 -type f ! -path "*/values*" | sed -E 's|.*/([a-z]+)(-[^/]*)?/([^/.]+)[^/]*$|\1 \3|'
  cat $G/values*/*.xml | tr '\n' ' ' | grep -oE '<(string|color|dimen|style|integer|bool|string-array|integer-array|array|item)( [^>]*)? name="[^"]+"[^>]*>' |
    sed -E 's/<(string|integer)-array /<array /; s/<item ([^>]*)type="([a-z]+)"/<\2 /' |
    sed -nE 's/^<([a-z]+)[^>]* name="([^"]+)".*/\1 \2/p'
} | sort -u > $T/r-defined.txt
{
  echo '<?xml version="1.0" encoding="utf-8"?><resources>'
  awk 'NR == FNR { have[$1 " " $2] = 1; next }
       ($1 " " $2) in have {
         v = $3; if (v !~ /^0x/) v = sprintf("0x%08x", v)
         printf "<public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", $1, $2, v }' $T/r-defined.txt $T/r-ids.txt
  echo '</resources>'
} > $G/values/public.xml
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S $G "${ASSETS[@]}" -I $FRAMEWORK -F $T/resources.ap_

# 3. Robolectric's view of them
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.brinolin.abc
EOF
