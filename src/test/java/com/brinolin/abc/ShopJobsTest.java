package com.brinolin.abc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brinolin.abc.view.my.EditInvoice;
import com.brinolin.abc.view.shop.Bouns;
import com.brinolin.abc.view.shop.BuyActivity;
import com.brinolin.abc.view.shop.BuyNowActivity;
import com.brinolin.abc.view.shop.BuyNowGoodsActivity;
import com.brinolin.abc.view.shop.GenerateOrderActivity;
import com.brinolin.abc.view.shop.InstructionActivity;
import com.brinolin.abc.view.shop.PayWebview;
import com.brinolin.abc.view.shop.ProductDetials;
import com.brinolin.abc.view.shop.ProductInfoActivity;
import com.brinolin.abc.view.shop.QuestAcyivity;
import com.brinolin.abc.view.shop.ShopTwoActivity;
import com.brinolin.abc.view.shop.UserEValuationActivity;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.ShopData;

/** Jobs 25-34 (shop and cart), from the app's start, with the back-end replacement in-process. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {

	Harness h;
	ShopData shop;

	@Before
	public void setUp() {
		h = new Harness();
		shop = ShopData.of(Harness.server().store);
		synchronized (shop) {
			shop.carts.clear();
			shop.favourites.clear();
			shop.vouchers.clear();
			shop.goods("102").put("stock", 3);
			shop.goods("111").put("stock", 50);
		}
	}

	// ----- helpers: the state the jobs start from

	void cart(String goodsId, int count) {
		synchronized (shop) {
			JSONObject row = new JSONObject(true);
			row.put("id", String.valueOf(shop.nextId("shop.cart")));
			row.put("userId", 1);
			row.put("goodsId", goodsId);
			row.put("count", count);
			row.put("platform", "Android");
			shop.carts.add(row);
		}
	}

	int cartCount(String goodsId) {
		synchronized (shop) {
			for (Object o : shop.carts) {
				JSONObject row = (JSONObject) o;
				if (row.getIntValue("userId") == 1 && goodsId.equals(row.getString("goodsId"))) {
					return row.getIntValue("count");
				}
			}
		}
		return 0;
	}

	/** Shop tab, first category (数码), then the product of that name. */
	void openProduct(String name) {
		h.launch();
		h.tap("ab1");
		h.item("shop_list", 0);
		pick(name);
	}

	/** The product of that name on the product list in front. */
	void pick(String name) {
		AdapterView<?> list = (AdapterView<?>) h.find("shoptwo_list");
		for (int i = 0; i < list.getCount(); i++) {
			if (name.equals(((Map<?, ?>) list.getItemAtPosition(i)).get("name"))) {
				h.item("shoptwo_list", i);
				assertTrue(h.describe(), h.front() instanceof ProductInfoActivity);
				return;
			}
		}
		throw new AssertionError("no " + name + " on " + h.describe());
	}

	String text(String id) {
		return ((TextView) h.find(id)).getText().toString();
	}

	/** Ticks the cart row at position. */
	void tick(int position) {
		View row = ((AdapterView<?>) h.find("list")).getChildAt(position);
		((CheckBox) row.findViewById(R.id.shopcar_item_xuanze)).setChecked(true);
		h.settle();
	}

	// ----- one test a job

	@Test
	public void job25_browseCategoriesAndProductList() {
		h.home();
		h.tap("ab1");
		assertTrue(h.texts().contains("手机,耳机"));
		h.item("shop_list", 0);
		assertTrue(h.front() instanceof ShopTwoActivity);
		String all = h.texts();
		assertTrue(all, all.contains("星河X1智能手机") && all.contains("云听蓝牙耳机"));
		h.tap("耳机");
		assertFalse(h.texts().contains("星河X1智能手机"));
		h.tap("全部");
		h.tap("shoptwo_jiage");
		String byPrice = h.texts();
		assertTrue(byPrice, byPrice.indexOf("云听蓝牙耳机") < byPrice.indexOf("星河X1智能手机"));

		// the same list from the home tile 购
		h.back();
		h.tap("ab0");
		h.tap("购");
		assertTrue(h.describe(), h.front() instanceof BuyActivity);
		h.item("buy_list", 1);
		assertTrue(h.describe(), h.texts().contains("明前西湖龙井250g"));
	}

	@Test
	public void job26_readProductDetailsDescriptionCommentsAndHelp() {
		openProduct("云听蓝牙耳机");
		assertEquals("199.00", text("productinfo_xianjia"));
		assertEquals("50", text("comment"));
		assertTrue(h.texts().contains("颜色:白色"));
		h.tap("rel_padetial");
		assertTrue(h.front() instanceof ProductDetials);
		h.back();
		h.tap("productinfo_re");
		assertTrue(h.front() instanceof UserEValuationActivity);
		assertTrue(h.texts(), h.texts().contains("音质不错。") && h.texts().contains("颜色:白色"));
		h.back();
		h.tap("rel_quest");
		assertTrue(h.front() instanceof QuestAcyivity);
		h.back();
		h.tap("rel_intf");
		assertTrue(h.front() instanceof InstructionActivity);
	}

	@Test
	public void job27_addToCartAndGoToCart() {
		Harness.signIn();
		openProduct("星河S2老人手机");
		h.tap("btn_add");
		h.tap("product_fanhui");
		assertTrue(h.describe(), h.front() instanceof ShopTwoActivity);
		assertEquals(1, cartCount("102"));
		pick("云听蓝牙耳机");
		h.tap("btn_add");
		h.tap("btn_add");
		assertEquals("已添加2件商品", h.toasts());
		h.tap("btn_shop");
		assertTrue(h.describe(), h.front() instanceof MainActivity);
		assertEquals(2, cartCount("111"));
		assertTrue(h.texts(), h.texts().contains("云听蓝牙耳机"));
	}

	@Test
	public void job28_addToFavourites() {
		Harness.signIn();
		openProduct("云听蓝牙耳机");
		h.tap("product_shoucang");
		assertEquals("该商品收藏成功", h.toasts());
		synchronized (shop) {
			assertEquals(1, shop.favourites.size());
		}
	}

	@Test
	public void job29_shareProduct() {
		openProduct("云听蓝牙耳机");
		h.tap("product_fenxiang");
		assertTrue(h.describe(), h.texts().contains("[dialog]") && h.texts().contains("分享到"));
		ListView platforms = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		platforms.performItemClick(platforms.getChildAt(0), 0, 0);
		h.settle();
		assertTrue(h.toasts().startsWith("分享成功"));
	}

	@Test
	public void job30_buySingleProductNow() {
		Harness.signIn();
		openProduct("云听蓝牙耳机");
		h.tap("btn_buy");
		assertTrue(h.describe(), h.front() instanceof BuyNowGoodsActivity);
		assertEquals("中关村大街1号", text("orderdetail_address"));
		h.tap("bdg_jia");
		assertEquals("2", text("bdg_num"));
		assertEquals("398.0", text("order_zonge"));
		h.tap("btn_submit");
		h.tap("否");
		h.tap("btn_submit");
		assertTrue(h.describe(), h.front() instanceof GenerateOrderActivity);
		assertEquals("￥398.00", text("tv_order_mon"));
	}

	@Test
	public void job31_viewCartSelectAndTotal() {
		Harness.signIn();
		cart("111", 2);
		cart("301", 1);
		h.launch();
		h.tap("ab2");
		assertTrue(h.texts(), h.texts().contains("云听蓝牙耳机") && h.texts().contains("不粘炒锅32cm"));
		tick(0);
		assertEquals("398.0", text("all_price"));
		tick(1);
		assertEquals("617.0", text("all_price"));
		h.tap("shopcar_allxuanze");
		assertEquals("617.0", text("all_price"));
	}

	@Test
	public void job32_changeQuantityAndDeleteItems() {
		Harness.signIn();
		cart("111", 2);
		cart("301", 1);
		h.launch();
		h.tap("ab2");
		h.tap("main_search");
		assertTrue(h.find("btn_clear_all").isShown());
		View row = ((AdapterView<?>) h.find("list")).getChildAt(0);
		row.findViewById(R.id.btn2).performClick();
		h.settle();
		h.tap("main_over");
		assertEquals(3, cartCount("111"));
		h.tap("main_search");
		tick(0);
		tick(1);
		h.tap("btn_clear_all");
		assertEquals(0, cartCount("111") + cartCount("301"));
		assertTrue(h.describe(), h.find("shopcar_empty_button").isShown());
	}

	@Test
	public void job33_checkOutWithVoucherPlaceOrderAndPay() {
		Harness.signIn();
		cart("111", 2);
		h.launch();
		h.tap("ab2");
		tick(0);
		h.tap("btn_zhifu");
		assertTrue(h.describe(), h.front() instanceof BuyNowActivity);
		assertEquals("其他地址", text("otheraddress"));
		assertEquals("中关村大街1号", text("orderdetail_address"));
		h.tap("btn_edit_adress");
		View other = ((AdapterView<?>) h.find("addressadmin_listview")).getChildAt(0);
		((CheckBox) other.findViewById(R.id.aditem_xuanze)).setChecked(true);
		h.settle();
		assertTrue(h.describe(), h.front() instanceof BuyNowActivity);
		assertEquals("世纪大道100号", text("orderdetail_address"));
		h.tap("btn_submit");
		h.tap("是");
		assertTrue(h.describe(), h.front() instanceof Bouns);
		h.item("bouns_id", 0);
		h.tap("btn_submit");
		assertTrue(h.describe(), h.front() instanceof GenerateOrderActivity);
		assertEquals("￥388.0", text("tv_order_mon"));
		assertEquals(0, cartCount("111"));
		synchronized (shop) {
			JSONObject order = (JSONObject) shop.orders.get(shop.orders.size() - 1);
			assertEquals("世纪大道100号", order.getJSONObject("consignee").getString("address"));
		}
		h.tap("btn_submit_now");
		assertTrue(h.describe(), h.front() instanceof PayWebview);
	}

	@Test
	public void job34_fillInInvoice() {
		Harness.signIn();
		cart("111", 1);
		h.launch();
		h.tap("ab2");
		tick(0);
		h.tap("btn_zhifu");
		h.tap("orderdetail_kaifapiao");
		h.tap("orderdetail_bianjifapiao");
		assertTrue(h.describe(), h.front() instanceof EditInvoice);
		h.tap("female");
		h.tap("editinv_baocun");
		assertEquals("请填写公司名称", h.toasts());
		h.type("editinv_xiangxi", "星河科技");
		h.tap("editinv_baocun");
		assertTrue(h.describe(), h.front() instanceof BuyNowActivity);
		assertEquals("公司", text("orderdetail_fptt"));
		assertEquals("星河科技", text("orderdetail_fptt_detail"));
	}

	// ----- rules and error paths

	@Test
	public void orderPastStockIsRefusedWithTheServersMessage() {
		Harness.signIn();
		cart("102", 3);
		synchronized (shop) {
			shop.goods("102").put("stock", 1);
		}
		h.launch();
		h.tap("ab2");
		tick(0);
		h.tap("btn_zhifu");
		h.tap("btn_submit");
		h.tap("否");
		h.tap("btn_submit");
		assertEquals("星河S2老人手机库存不足，仅剩1件", h.toasts());
		assertTrue(h.front() instanceof BuyNowActivity);
		assertEquals(3, cartCount("102"));
	}

	@Test
	public void emptyCartLeadsBackToTheShop() {
		Harness.signIn();
		h.launch();
		h.tap("ab2");
		h.tap("shopcar_empty_button");
		assertTrue(h.texts(), h.texts().contains("手机,耳机"));
	}

	@Test
	public void checkoutNeedsASelectionAndDeleteNeedsOne() {
		Harness.signIn();
		cart("111", 1);
		h.launch();
		h.tap("ab2");
		h.tap("btn_zhifu");
		assertEquals("没有选中商品", h.toasts());
		assertTrue(h.front() instanceof MainActivity);
		h.tap("main_search");
		h.tap("btn_clear_all");
		assertEquals("没有选择商品", h.toasts());
		assertEquals(1, cartCount("111"));
	}

	@Test
	public void quantityRules() {
		Harness.signIn();
		openProduct("星河S2老人手机");
		for (int i = 0; i < 4; i++) {
			h.tap("btn_add");
		}
		assertEquals("对不起,购买数量不能大于库存数量!", h.toasts());
		h.tap("btn_buy");
		h.tap("bdg_jian");
		assertEquals("1", text("bdg_num"));
		h.tap("bdg_jia");
		h.tap("bdg_jia");
		h.tap("bdg_jia");
		assertEquals("3", text("bdg_num"));
		assertEquals("对不起,购买数量不能大于库存数量!", h.toasts());

		// in the cart, - stops at 1
		cart("301", 2);
		h.launch();
		h.tap("ab2");
		h.tap("main_search");
		View row = ((AdapterView<?>) h.find("list")).getChildAt(0);
		row.findViewById(R.id.btn1).performClick();
		row.findViewById(R.id.btn1).performClick();
		h.settle();
		h.tap("main_over");
		assertEquals(1, cartCount("301"));
	}

	@Test
	public void productWithoutCommentsSaysSo() {
		openProduct("星河S2老人手机");
		h.tap("productinfo_re");
		assertTrue(h.front() instanceof ProductInfoActivity);
		assertEquals("该商品暂时没有评价！", h.toasts());
	}

	@Test
	public void noAddressMeansNewAddressAndNoSubmit() {
		RuntimeEnvironment.getApplication().getSharedPreferences("userid", 0).edit().putInt("id", 2)
				.putString("username", "lisi").putString("phone", "13800000002").commit();
		openProduct("云听蓝牙耳机");
		h.tap("btn_buy");
		assertEquals("新建地址", text("otheraddress"));
		h.tap("btn_submit");
		assertEquals("收货地址不能为空！", h.toasts());
		assertTrue(h.front() instanceof BuyNowGoodsActivity);
	}

	@Test
	public void failedRequestShowsTheErrorDialog() {
		h.launch();
		h.tap("ab1");
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		try {
			h.item("shop_list", 0);
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		assertNotNull(ShadowDialog.getLatestDialog());
		assertTrue(h.describe(), h.texts().contains("加载失败，请重新试试吧！"));
	}
}
