// Stand-in for the JuXiYou app's shop server, not the real one: the in-memory state and the logic of
// every /phone endpoint that the app calls, seeded from stubs/shop-data.txt. ShopServer does the HTTP.
package stubserver;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;

final class Shop {
	static final int LIST_PAGE = 10, COMMENT_PAGE = 5;
	static final List<String> REFUND_TYPES = List.of("REFUND_TYPE_REFUND", "REFUND_TYPE_RETURNGOODS");
	static final List<String> REASONS = List.of("NO_REASON_TO_REFUND", "NO_REASON_TO_MONEY", "GOODS_DAMAGED",
			"WRONG_DELIVER_GOODS", "QUALITY_PROBLEM", "COUNTERFEIT_BRAND", "UNRECEIVED_GOODS", "NO_RECEIVE_GOODS");
	static final List<String> SORTS = List.of("saleCount", "createTime", "salePrice");

	/** One request: form / query / multipart text fields, and multipart file parts. */
	static final class Req {
		final Map<String, String> p = new HashMap<>();
		final Map<String, Upload> files = new HashMap<>();

		String s(String k) {
			String v = p.get(k);
			return v == null ? "" : v.trim();
		}
	}

	static final class Upload {
		String filename = "", type = "";
		byte[] data;
	}

	static final class Supplier { String id, name; BigDecimal freight, freePrice; }
	static final class Product {
		String id, clfId, shopId, gradId, title, subtitle, discount, rebate, img, created;
		BigDecimal price;
		int stock, sales;
		List<String> pics, attrs;

		BigDecimal unit() {
			BigDecimal d = new BigDecimal(discount);
			return d.signum() == 0 ? price : price.multiply(d).setScale(2, RoundingMode.HALF_UP);
		}
	}
	static final class Comment { String id, commodityId, account, name, time, content, reply, replyTime; int grade; }
	static final class Banner { String id, navType, name, img, url, text; List<String> items; }
	static final class Member { String account, password, name, gender, balance, photo, spread; }
	static final class Address { String id, account, name, phone, province, city, address, zip, created; boolean def; }
	static final class Cart { String id, account, commodityId; int count; }
	static final class Refund { String id, state, type, reason, description, photo; }
	static final class Line {
		String id, commodityId, title, img;
		int count;
		BigDecimal unit;
		boolean evaluated;
		Refund refund;

		BigDecimal total() { return unit.multiply(BigDecimal.valueOf(count)); }
	}
	static final class Order {
		String id, num, account, shopId, dlyId, date, state, trading, payNo;
		BigDecimal carriage = BigDecimal.ZERO;
		final List<Line> lines = new ArrayList<>();
		String[] trace;

		BigDecimal goods() { return lines.stream().map(Line::total).reduce(BigDecimal.ZERO, BigDecimal::add); }
		BigDecimal total() { return goods().add(carriage); }
	}

	final Map<String, String> categories = new LinkedHashMap<>();
	final Map<String, Supplier> shops = new LinkedHashMap<>();
	final List<String[]> attrs = new ArrayList<>(), news = new ArrayList<>(), hots = new ArrayList<>();
	final Map<String, Product> products = new LinkedHashMap<>();
	final List<Comment> comments = new ArrayList<>();
	final Map<String, Banner> banners = new LinkedHashMap<>();
	final Map<String, Member> members = new LinkedHashMap<>();
	final Map<String, Address> addresses = new LinkedHashMap<>();
	final Map<String, Cart> carts = new LinkedHashMap<>();
	final Map<String, Order> orders = new LinkedHashMap<>();
	final Map<String, String> sessions = new HashMap<>(), codes = new HashMap<>(), sent = new HashMap<>();
	final Map<String, Upload> uploads = new HashMap<>();
	String[] about;
	long seq = 10000;
	final Random random = new SecureRandom();

	// ---------------------------------------------------------------- seed

	static Shop load(Path file) throws IOException {
		Shop s = new Shop();
		int n = 0;
		for (String raw : Files.readAllLines(file, StandardCharsets.UTF_8)) {
			n++;
			String t = raw.strip();
			if (t.isEmpty() || t.startsWith("#")) continue;
			String[] f = Arrays.copyOf(t.split("\\|", -1), 18);
			for (int i = 0; i < f.length; i++) f[i] = f[i] == null ? "" : f[i].trim();
			try {
				s.record(f);
			} catch (RuntimeException e) {
				throw new IOException(file + ":" + n + ": bad record: " + t, e);
			}
		}
		return s;
	}

	private void record(String[] f) {
		switch (f[0]) {
			case "about": about = f; break;
			case "category": categories.put(f[1], f[2]); break;
			case "shop": {
				Supplier x = new Supplier();
				x.id = f[1]; x.name = f[2]; x.freight = new BigDecimal(f[3]); x.freePrice = new BigDecimal(f[4]);
				shops.put(x.id, x);
				break;
			}
			case "attr": attrs.add(f); break;
			case "product": {
				Product p = new Product();
				p.id = f[1]; p.clfId = f[2]; p.shopId = f[3]; p.gradId = f[4]; p.title = f[5]; p.subtitle = f[6];
				p.price = new BigDecimal(f[7]); p.discount = f[8].isEmpty() ? "0" : f[8];
				p.stock = Integer.parseInt(f[9]); p.sales = Integer.parseInt(f[10]); p.created = f[11];
				p.rebate = f[12]; p.img = f[13]; p.pics = list(f[14]); p.attrs = list(f[15]);
				products.put(p.id, p);
				break;
			}
			case "comment": {
				Comment c = new Comment();
				c.id = f[1]; c.commodityId = f[2]; c.account = f[3]; c.name = f[4]; c.grade = Integer.parseInt(f[5]);
				c.time = f[6]; c.content = f[7]; c.reply = f[8]; c.replyTime = f[9];
				comments.add(c);
				break;
			}
			case "banner": {
				Banner b = new Banner();
				b.id = f[1]; b.navType = f[2]; b.name = f[3]; b.img = f[4]; b.url = f[5]; b.items = list(f[6]); b.text = f[7];
				banners.put(b.id, b);
				break;
			}
			case "new": news.add(f); break;
			case "hot": hots.add(f); break;
			case "member": {
				Member m = new Member();
				m.account = f[1]; m.password = f[2]; m.name = f[3]; m.gender = f[4]; m.balance = f[5]; m.photo = f[6]; m.spread = f[7];
				members.put(m.account, m);
				break;
			}
			case "address": {
				Address a = new Address();
				a.id = f[1]; a.account = f[2]; a.name = f[3]; a.phone = f[4]; a.province = f[5]; a.city = f[6];
				a.address = f[7]; a.zip = f[8]; a.def = "Y".equals(f[9]); a.created = f[10];
				addresses.put(a.id, a);
				break;
			}
			case "cart": {
				Cart c = new Cart();
				c.id = f[1]; c.account = f[2]; c.commodityId = f[3]; c.count = Integer.parseInt(f[4]);
				carts.put(c.id, c);
				break;
			}
			case "order": {
				Order o = new Order();
				o.id = f[1]; o.num = f[2]; o.account = f[3]; o.shopId = f[4]; o.dlyId = f[5]; o.date = f[6];
				o.state = f[7]; o.trading = f[8]; o.payNo = f[9];
				orders.put(o.id, o);
				break;
			}
			case "line": {
				Order o = orders.get(f[2]);
				Line l = line(f[1], products.get(f[3]), Integer.parseInt(f[4]), new BigDecimal(f[5]));
				l.evaluated = "Y".equals(f[6]);
				if (!f[7].isEmpty()) l.refund = refund(newId(), f[7], f[8], f[9], f[10], "");
				o.lines.add(l);
				o.carriage = carriage(o.shopId, o.goods());
				break;
			}
			case "trace": orders.get(f[1]).trace = f; break;
			default: throw new IllegalArgumentException("unknown record type " + f[0]);
		}
	}

	static List<String> list(String s) {
		List<String> r = new ArrayList<>();
		for (String x : s.split(";")) if (!x.isBlank()) r.add(x.trim());
		return r;
	}

	// ---------------------------------------------------------------- helpers

	static Map<String, Object> m(Object... kv) {
		Map<String, Object> r = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
		return r;
	}

	static Map<String, Object> ok(String msg, Object... kv) {
		Map<String, Object> r = m("level", "A", "msgContent", msg);
		r.putAll(m(kv));
		return r;
	}

	static Map<String, Object> err(String msg) { return m("level", "E", "msgContent", msg); }

	static String money(BigDecimal b) { return b.setScale(2, RoundingMode.HALF_UP).toPlainString(); }

	static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

	static int num(String s, int def) {
		try { return Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return def; }
	}

	String newId() { return String.valueOf(++seq); }

	Member who(Req r) {
		String acc = sessions.get(r.s("sessionId"));
		return acc == null ? null : members.get(acc);
	}

	String session(Member m) {
		String id = String.format("%016x%016x", random.nextLong(), random.nextLong());
		sessions.put(id, m.account);
		return id;
	}

	String dlyId(String account) {
		for (Address a : addresses.values()) if (a.account.equals(account) && a.def) return a.id;
		return "";
	}

	BigDecimal carriage(String shopId, BigDecimal goods) {
		Supplier s = shops.get(shopId);
		return s.freePrice.signum() == 0 || goods.compareTo(s.freePrice) >= 0 ? BigDecimal.ZERO : s.freight;
	}

	Line line(String id, Product p, int count, BigDecimal unit) {
		Line l = new Line();
		l.id = id; l.commodityId = p.id; l.title = p.title; l.img = p.img; l.count = count; l.unit = unit;
		return l;
	}

	static Refund refund(String id, String state, String type, String reason, String description, String photo) {
		Refund r = new Refund();
		r.id = id; r.state = state; r.type = type; r.reason = reason; r.description = description; r.photo = photo;
		return r;
	}

	/** Puts currentPageObj into out and returns the page (1-based) of all. */
	static <T> List<T> page(List<T> all, int page, int size, Map<String, Object> out) {
		page = Math.max(page, 1);
		size = Math.max(size, 1);
		int first = (page - 1) * size, from = Math.min(all.size(), first);
		out.put("currentPageObj", m("currentPage", page, "sumPageCount", (all.size() + size - 1) / size, "sumCount", all.size(),
				"pageSize", size, "maxResult", size, "firstResult", first));
		return all.subList(from, Math.min(all.size(), from + size));
	}

	String upload(String dir, String name, Upload u) {
		String f = u.filename.toLowerCase(Locale.ROOT), ext = ".jpg";
		for (String e : List.of(".png", ".gif", ".webp", ".jpeg", ".bmp")) if (f.endsWith(e)) ext = e;
		String path = "/upload/" + dir + "/" + name + "_" + newId() + ext;
		uploads.put(path, u);
		return path;
	}

	// ---------------------------------------------------------------- dispatch

	synchronized Map<String, Object> call(String api, Req r) {
		if (api.startsWith("commodity/commoditySearch/")) return commodity(api.substring("commodity/commoditySearch/".length()).trim());
		switch (api) {
			case "account/sendPhoneAuth": return sendPhoneAuth(r);
			case "account/register": return register(r);
			case "account/getMemberAccount": return getMemberAccount();
			case "account/login": return login(r);
			case "account/updatePassword": return updatePassword(r);
			case "aboutUs/findAboutSiMai":
				return ok("查询成功", "aboutSiMai", m("id", about[1], "richTextDesc", about[4], "aboutusUrl", about[2]));
			case "classification/findAllClassification": {
				List<Object> l = new ArrayList<>();
				categories.forEach((id, name) -> l.add(m("id", id, "name", name)));
				return ok("查询成功", "dataList", l);
			}
			case "spread/findSpreads": {
				List<Object> l = new ArrayList<>();
				for (Banner b : banners.values())
					l.add(m("id", b.id, "imgUrl", b.img, "bananaName", b.name, "bananaUrl", b.url, "navType", b.navType));
				return ok("查询成功", "advertList", l);
			}
			case "commodity/findIndexCommoditys": return index();
			case "commodity/findSalesVolumeCommoditys": return byCategory(r);
			case "commodity/searchCommoditys": return search(r);
			case "commodity/findCommoditysByBanana": return byBanner(r);
			case "commodity/searchCommodityBySaleAttrId": return bySaleAttr(r);
			case "evaluate/findEvaluatesByGradeId": return evaluates(r);
			case "order/getWLJson": return logistics(r);
			case "order/findMyOderList":
				if (!r.p.containsKey("sessionId") && members.containsKey(r.s("phone"))) return myOrders(members.get(r.s("phone")), r);
				break;
			default: break;
		}
		Member me = who(r);
		switch (api) {
			case "account/logout": case "member/saveOrUpdateMemData": case "evaluate/saveEvaluate":
			case "shoppingCart/saveShoppingCart": case "shoppingCart/findShoppingCarts": case "shoppingCart/batchDeleteShoppingCarts":
			case "order/submitOrderForNowBuy": case "order/submitOderByShoppingCart": case "order/findMyOderList":
			case "order/findOrderInfoById": case "order/confirmReceive": case "order/deleteOrder": case "refundInfo/addRefundInfo":
			case "deliveryAddress/findAllDeliveryAddress": case "deliveryAddress/saveOrUpdateDeliveryAddress":
			case "deliveryAddress/setDefault": case "deliveryAddress/deleteDeliveryAddress":
				if (me == null) return m("level", "D", "msgContent", "登录已失效，请重新登录");
				break;
			default: return err("接口不存在：/phone/" + api);
		}
		switch (api) {
			case "account/logout":
				sessions.remove(r.s("sessionId"));
				return ok("已退出登录");
			case "member/saveOrUpdateMemData": return saveMember(me, r);
			case "evaluate/saveEvaluate": return saveEvaluate(me, r);
			case "shoppingCart/saveShoppingCart": return addCart(me, r);
			case "shoppingCart/findShoppingCarts": return cart(me);
			case "shoppingCart/batchDeleteShoppingCarts": return deleteCart(me, r);
			case "order/submitOrderForNowBuy": return buyNow(me, r);
			case "order/submitOderByShoppingCart": return orderCart(me, r);
			case "order/findMyOderList": return myOrders(me, r);
			case "order/findOrderInfoById": return orderInfo(me, r);
			case "order/confirmReceive": return confirm(me, r);
			case "order/deleteOrder": return deleteOrder(me, r);
			case "refundInfo/addRefundInfo": return addRefund(me, r);
			case "deliveryAddress/findAllDeliveryAddress": return addresses(me);
			case "deliveryAddress/saveOrUpdateDeliveryAddress": return saveAddress(me, r);
			case "deliveryAddress/setDefault": return setDefault(me, r);
			default: return deleteAddress(me, r);
		}
	}

	// ---------------------------------------------------------------- account

	Map<String, Object> sendPhoneAuth(Req r) {
		String phone = r.s("phone");
		if (!phone.matches("1\\d{10}")) return err("手机号格式有误");
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, code);
		sent.put(phone, code);
		System.out.println("[shop-server] SMS code for " + phone + ": " + code);
		return ok("验证码已发送");
	}

	Map<String, Object> register(Req r) {
		String acc = r.s("account"), pw = r.p.getOrDefault("password", ""), code = r.s("dynamicCode");
		if (!acc.matches("1\\d{10}")) return err("手机号格式有误");
		if (pw.isEmpty()) return err("请输入密码");
		if (members.containsKey(acc)) return err("该手机号已注册");
		if (code.isEmpty() || !code.equals(codes.get(acc))) return err("验证码错误");
		codes.remove(acc);
		Member m = new Member();
		m.account = acc; m.password = pw; m.name = ""; m.gender = ""; m.balance = "0.00"; m.photo = ""; m.spread = r.s("spreadAccount");
		members.put(acc, m);
		return ok("注册成功");
	}

	Map<String, Object> getMemberAccount() {
		if (members.isEmpty()) return err("暂无推荐人");
		List<String> l = new ArrayList<>(members.keySet());
		return ok("查询成功", "account", l.get(random.nextInt(l.size())));
	}

	Map<String, Object> login(Req r) {
		Member m = members.get(r.s("account"));
		if (m == null || !m.password.equals(r.p.getOrDefault("password", ""))) return err("账号或密码错误");
		return ok("登录成功", "name", m.name, "gender", m.gender, "photo", m.photo, "account", m.account, "balance", m.balance,
				"sessionId", session(m), "dlyId", dlyId(m.account));
	}

	Map<String, Object> updatePassword(Req r) {
		String acc = r.s("account"), pw = r.p.getOrDefault("newPassword", ""), code = r.s("dynamicCode");
		Member m = members.get(acc);
		if (m == null) return err("该手机号未注册");
		if (code.isEmpty() || !code.equals(codes.get(acc))) return err("验证码错误");
		if (pw.isEmpty()) return err("请输入新密码");
		codes.remove(acc);
		m.password = pw;
		return ok("密码修改成功", "account", acc, "sessionId", session(m));
	}

	Map<String, Object> saveMember(Member me, Req r) {
		if (r.p.containsKey("name")) me.name = r.s("name");
		String g = r.s("gender");
		if (g.equals("m") || g.equals("f")) me.gender = g;
		Upload img = r.files.get("img");
		if (img != null && img.data.length > 0) me.photo = upload("avatar", me.account, img);
		return ok("保存成功", "name", me.name, "gender", me.gender, "logo", me.photo);
	}

	// ---------------------------------------------------------------- catalogue

	static Map<String, Object> item(Product p) {
		return m("id", p.id, "sorcePath", p.img, "title", p.title, "imgPath", p.img, "gradId", p.gradId,
				"integralRebate", p.rebate, "subtitle", p.subtitle, "salePrice", p.price, "saleCount", p.sales);
	}

	Map<String, Object> index() {
		List<Object> nl = new ArrayList<>(), hl = new ArrayList<>();
		for (String[] f : news) nl.add(m("commodityId", f[1], "imagePath", f[2]));
		for (String[] f : hots) hl.add(m("indexConfigCode", f[1], "commodityId", f[2], "imagePath", f[3]));
		return ok("查询成功", "indexNewList", nl, "indexSaleWarpList", hl);
	}

	Map<String, Object> byCategory(Req r) {
		String clf = r.s("clfId");
		if (!categories.containsKey(clf)) return err("分类不存在");
		// only the field names in SORTS sort; without one the list stays in the shop's own (id) order
		Comparator<Product> c = Comparator.comparingInt(p -> 0);
		for (String k : SORTS) {
			if (!r.p.containsKey(k)) continue;
			if (k.equals("createTime")) c = Comparator.comparing(p -> p.created);
			else if (k.equals("salePrice")) c = Comparator.comparing(p -> p.price);
			else c = Comparator.comparingInt(p -> p.sales);
			if (!"up".equalsIgnoreCase(r.s(k))) c = c.reversed();
		}
		List<Product> l = new ArrayList<>();
		for (Product p : products.values()) if (p.clfId.equals(clf)) l.add(p);
		l.sort(c.thenComparing(p -> Long.parseLong(p.id)));
		Map<String, Object> out = ok("查询成功");
		List<Object> d = new ArrayList<>();
		for (Product p : page(l, num(r.s("currentPage"), 1), LIST_PAGE, out)) d.add(item(p));
		out.put("dataList", d);
		return out;
	}

	Map<String, Object> search(Req r) {
		String k = r.s("keyword").toLowerCase(Locale.ROOT);
		if (k.isEmpty()) return err("请输入搜索关键字");
		List<Product> l = new ArrayList<>();
		for (Product p : products.values())
			if (p.title.toLowerCase(Locale.ROOT).contains(k) || p.subtitle.toLowerCase(Locale.ROOT).contains(k)) l.add(p);
		Map<String, Object> out = ok("查询成功");
		List<Object> d = new ArrayList<>();
		for (Product p : page(l, num(r.s("currentPage"), 1), num(r.s("pageSize"), LIST_PAGE), out)) d.add(item(p));
		out.put("commodityList", d);
		return out;
	}

	Map<String, Object> byBanner(Req r) {
		Banner b = banners.get(r.s("bananaId"));
		if (b == null || !b.navType.equals("commodity-list")) return err("活动不存在");
		List<Object> d = new ArrayList<>();
		for (String id : b.items) {
			Product p = products.get(id);
			if (p != null) d.add(m("id", p.id, "title", p.title, "imgPath", p.img, "salePrice", p.price));
		}
		return ok("查询成功", "dataList", d);
	}

	Map<String, Object> commodity(String id) {
		Product p = products.get(id);
		if (p == null) return err("商品不存在");
		Supplier s = shops.get(p.shopId);
		List<Object> sal = new ArrayList<>();
		Map<String, List<Object>> defs = new LinkedHashMap<>();
		for (String[] a : attrs)
			if (a[1].equals(p.gradId))
				defs.computeIfAbsent(a[2], k -> new ArrayList<>()).add(m("id", a[3], "value", a[4], "isChecked", p.attrs.contains(a[3]) ? "Y" : "N"));
		defs.forEach((name, values) -> sal.add(m("defName", name, "valueWarpList", values)));
		Map<String, Object> out = ok("查询成功", "freePrice", money(s.freePrice), "freight", money(s.freight), "discount", p.discount,
				"stock", String.valueOf(p.stock),
				"commodityWrap", m("id", p.id, "title", p.title, "supplierName", s.name, "sorcePath", p.img, "imgPath", p.img,
						// salePrice as Java writes a double ("2999.0")
						"subtitle", p.subtitle, "integralRebate", p.rebate, "gradId", p.gradId, "salePrice", String.valueOf(p.price.doubleValue()),
						"saleCount", p.sales, "describeUrl", "/html/commodity/" + p.id + ".html"),
				"pathList", p.pics, "saleAttrList", sal);
		out.put("evaluateShowWarps", comments(p.gradId, 1, out));
		return out;
	}

	Map<String, Object> bySaleAttr(Req r) {
		List<String> want = list(r.s("saleAttrValueIds").replace(',', ';'));
		for (Product p : products.values())
			if (p.gradId.equals(r.s("gradId")) && !want.isEmpty() && p.attrs.containsAll(want)) return ok("查询成功", "commodityId", p.id);
		return err("没有该规格的商品");
	}

	List<Object> comments(String gradId, int pageNo, Map<String, Object> out) {
		List<Comment> l = new ArrayList<>();
		for (Comment c : comments) {
			Product p = products.get(c.commodityId);
			if (p != null && p.gradId.equals(gradId)) l.add(c);
		}
		l.sort(Comparator.comparing((Comment c) -> c.time).thenComparing(c -> Long.parseLong(c.id)).reversed());
		List<Object> d = new ArrayList<>();
		for (Comment c : page(l, pageNo, COMMENT_PAGE, out))
			d.add(m("id", c.id, "content", c.content, "memberName", c.name, "memberAccount", c.account, "createTime", c.time,
					"replyContent", c.reply, "replyTime", c.replyTime, "grade", c.grade, "commodityTitle", products.get(c.commodityId).title));
		return d;
	}

	Map<String, Object> evaluates(Req r) {
		String g = r.s("gradeId");
		if (products.values().stream().noneMatch(p -> p.gradId.equals(g))) return err("商品不存在");
		Map<String, Object> out = ok("查询成功");
		out.put("evaluateShowWarps", comments(g, num(r.s("currentPage"), 1), out));
		return out;
	}

	Map<String, Object> saveEvaluate(Member me, Req r) {
		int grade = num(r.s("grade"), 0);
		String content = r.s("content");
		if (grade < 1 || grade > 5) return err("请选择评分");
		if (content.isEmpty()) return err("请输入评价内容");
		Order o = orderOfLine(me, r.s("orderDetailId"));
		if (o == null) return err("订单不存在");
		if (!o.trading.equals("Y") || !o.state.equals("D")) return err("确认收货后才能评价");
		Line l = lineOf(o, r.s("orderDetailId"));
		if (l.evaluated) return err("该商品已评价");
		Comment c = new Comment();
		c.id = newId(); c.commodityId = l.commodityId; c.account = me.account; c.grade = grade; c.time = now(); c.content = content;
		c.name = me.name.isEmpty() ? me.account.substring(0, 3) + "****" + me.account.substring(7) : me.name;
		c.reply = ""; c.replyTime = "";
		comments.add(c);
		l.evaluated = true;
		return ok("评价成功");
	}

	// ---------------------------------------------------------------- cart

	Map<String, Object> addCart(Member me, Req r) {
		Product p = products.get(r.s("commodityId"));
		int n = num(r.s("cmdCount"), 0);
		if (p == null) return err("商品不存在");
		if (n < 1) return err("请输入正确的购买数量");
		Cart c = null;
		for (Cart x : carts.values()) if (x.account.equals(me.account) && x.commodityId.equals(p.id)) c = x;
		if ((c == null ? 0 : c.count) + n > p.stock) return err("库存不足");
		if (c == null) {
			c = new Cart();
			c.id = newId(); c.account = me.account; c.commodityId = p.id;
			carts.put(c.id, c);
		}
		c.count += n;
		return ok("已加入购物车");
	}

	Map<String, Object> cart(Member me) {
		Map<String, List<Cart>> groups = new LinkedHashMap<>();
		int total = 0;
		for (Cart c : carts.values())
			if (c.account.equals(me.account)) {
				groups.computeIfAbsent(products.get(c.commodityId).shopId, k -> new ArrayList<>()).add(c);
				total++;
			}
		List<Object> out = new ArrayList<>();
		groups.forEach((shopId, l) -> {
			Supplier s = shops.get(shopId);
			BigDecimal sum = BigDecimal.ZERO;
			List<Object> lines = new ArrayList<>();
			for (Cart c : l) {
				Product p = products.get(c.commodityId);
				BigDecimal pay = p.unit().multiply(BigDecimal.valueOf(c.count));
				sum = sum.add(pay);
				lines.add(m("spcId", c.id, "commodityId", p.id, "commodityTitle", p.title, "imgPath", p.img,
						"commoditySalePrice", money(p.unit()), "cmdCount", c.count, "payment", pay, "commodityStock", p.stock));
			}
			out.add(m("id", s.id, "name", s.name, "totalPayment", sum.intValue(), "freePrice", s.freePrice.intValue(), "shoppingCartWarps", lines));
		});
		return ok("查询成功", "total", total, "shoppingCarts", out);
	}

	List<Cart> myCarts(Member me, String ids) {
		List<Cart> l = new ArrayList<>();
		for (String id : list(ids.replace(',', ';'))) {
			Cart c = carts.get(id);
			if (c == null || !c.account.equals(me.account)) return null;
			if (!l.contains(c)) l.add(c);
		}
		return l;
	}

	Map<String, Object> deleteCart(Member me, Req r) {
		List<Cart> l = myCarts(me, r.s("ids"));
		if (l == null) return err("购物车中没有该商品");
		if (l.isEmpty()) return err("请选择要删除的商品");
		for (Cart c : l) carts.remove(c.id);
		return ok("删除成功");
	}

	// ---------------------------------------------------------------- orders

	/** Creates one unpaid order per shop from (product, count) pairs, taking the stock. */
	List<Order> createOrders(Member me, Address a, Map<Product, Integer> wanted, String payNo) {
		Map<String, Order> byShop = new LinkedHashMap<>();
		String day = new SimpleDateFormat("yyyyMMdd").format(new Date()), date = now();
		wanted.forEach((p, n) -> {
			Order o = byShop.computeIfAbsent(p.shopId, k -> {
				Order x = new Order();
				x.id = newId(); x.num = "JX" + day + String.format("%06d", Long.parseLong(x.id)); x.account = me.account; x.shopId = k;
				x.dlyId = a.id; x.date = date; x.state = "A"; x.trading = "Y"; x.payNo = payNo;
				return x;
			});
			o.lines.add(line(newId(), p, n, p.unit()));
			p.stock -= n;
		});
		for (Order o : byShop.values()) {
			o.carriage = carriage(o.shopId, o.goods());
			orders.put(o.id, o);
		}
		return new ArrayList<>(byShop.values());
	}

	Address myAddress(Member me, String id) {
		Address a = addresses.get(id);
		return a != null && a.account.equals(me.account) ? a : null;
	}

	String payNo() { return "PAY" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%06d", Long.parseLong(newId())); }

	Map<String, Object> buyNow(Member me, Req r) {
		Product p = products.get(r.s("commodityId"));
		int n = num(r.s("buyCount"), 0);
		Address a = myAddress(me, r.s("dlyId"));
		if (p == null) return err("商品不存在");
		if (n < 1) return err("请输入正确的购买数量");
		if (n > p.stock) return err("库存不足");
		if (a == null) return err("请选择收货地址");
		Map<Product, Integer> w = new LinkedHashMap<>();
		w.put(p, n);
		Order o = createOrders(me, a, w, payNo()).get(0);
		return ok("下单成功", "orderPayment", money(o.total()), "outTradeNo", o.payNo, "orderNum", o.num);
	}

	Map<String, Object> orderCart(Member me, Req r) {
		List<Cart> l = myCarts(me, r.s("ckShoppingCartIdArr"));
		Address a = myAddress(me, r.s("dlyId"));
		if (l == null) return err("购物车中没有该商品");
		if (l.isEmpty()) return err("请选择要结算的商品");
		if (a == null) return err("请选择收货地址");
		Map<Product, Integer> w = new LinkedHashMap<>();
		for (Cart c : l) w.merge(products.get(c.commodityId), c.count, Integer::sum);
		for (Map.Entry<Product, Integer> e : w.entrySet())
			if (e.getValue() > e.getKey().stock) return err("“" + e.getKey().title + "”库存不足");
		List<Order> made = createOrders(me, a, w, payNo());
		for (Cart c : l) carts.remove(c.id);
		BigDecimal sum = BigDecimal.ZERO;
		List<Object> nums = new ArrayList<>();
		for (Order o : made) {
			sum = sum.add(o.total());
			nums.add(o.num);
		}
		return ok("下单成功", "outTradeNo", made.get(0).payNo, "totalAmountMoney", money(sum), "orderNums", nums);
	}

	static boolean refundable(Order o) { return o.trading.equals("Y") && (o.state.equals("B") || o.state.equals("C")); }

	Map<String, Object> orderJson(Order o) {
		List<Object> ls = new ArrayList<>();
		boolean all = true;
		int points = 0;
		BigDecimal refunded = BigDecimal.ZERO;
		for (Line l : o.lines) {
			Map<String, Object> j = m("id", l.id, "commodityId", l.commodityId, "commodityTitle", l.title, "imgPath", l.img,
					"unitPrice", money(l.unit), "commodityCount", String.valueOf(l.count), "hasEvaluated", l.evaluated ? "Y" : "N");
			if (l.refund != null)
				j.put("refund", m("id", l.refund.id, "state", l.refund.state, "refundType", l.refund.type, "refundMoney", money(l.total()), "refundIntegral", "0"));
			else if (refundable(o)) j.put("refund", m("state", "N"));
			if (l.refund != null && l.refund.state.equals("Y")) refunded = refunded.add(l.total());
			Product p = products.get(l.commodityId);
			points += p == null ? 0 : num(p.rebate, 0) * l.count;
			all &= l.evaluated;
			ls.add(j);
		}
		return m("orderId", o.id, "orderNum", o.num, "orderDate", o.date, "orderState", o.state, "tradingState", o.trading,
				"totalPayment", money(o.total()), "carriage", money(o.carriage), "supplierName", shops.get(o.shopId).name,
				"supplierId", o.shopId, "bonuspoint", String.valueOf(points), "refundIntegral", "0", "refundMoney", money(refunded),
				"hasEvaluated", all ? "Y" : "N", "orders", ls);
	}

	Map<String, Object> myOrders(Member me, Req r) {
		List<Order> l = new ArrayList<>();
		for (Order o : orders.values()) if (o.account.equals(me.account)) l.add(o);
		l.sort(Comparator.comparing((Order o) -> o.date).thenComparing(o -> Long.parseLong(o.id)).reversed());
		Map<String, Object> out = ok("查询成功");
		List<Object> d = new ArrayList<>();
		for (Order o : page(l, num(r.s("currentPage"), 1), num(r.s("pageSize"), LIST_PAGE), out)) d.add(orderJson(o));
		if (!d.isEmpty()) out.put("orderWarps", d); // absent when there are none: the app then says it has no orders
		return out;
	}

	Order myOrder(Member me, String id) {
		Order o = orders.get(id);
		return o != null && o.account.equals(me.account) ? o : null;
	}

	Order orderOfLine(Member me, String lineId) {
		for (Order o : orders.values()) if (o.account.equals(me.account) && lineOf(o, lineId) != null) return o;
		return null;
	}

	static Line lineOf(Order o, String id) {
		for (Line l : o.lines) if (l.id.equals(id)) return l;
		return null;
	}

	Map<String, Object> orderInfo(Member me, Req r) {
		for (Order o : orders.values())
			if (o.account.equals(me.account) && o.num.equals(r.s("orderNum")))
				return ok("查询成功", "orderNum", o.num, "orderTime", o.date, "state", o.state, "tradingState", o.trading);
		return err("订单不存在");
	}

	Map<String, Object> confirm(Member me, Req r) {
		Order o = myOrder(me, r.s("orderId"));
		if (o == null) return err("订单不存在");
		if (!refundable(o)) return err("该订单不能确认收货");
		o.state = "D";
		return ok("已确认收货");
	}

	Map<String, Object> deleteOrder(Member me, Req r) {
		Order o = myOrder(me, r.s("checkedId"));
		if (o == null) return err("订单不存在");
		if (refundable(o)) return err("订单正在进行中，不能删除");
		if (o.trading.equals("Y") && o.state.equals("A"))
			for (Line l : o.lines) {
				Product p = products.get(l.commodityId);
				if (p != null) p.stock += l.count;
			}
		orders.remove(o.id);
		return ok("已删除订单");
	}

	Map<String, Object> logistics(Req r) {
		Order o = orders.get(r.s("orderId"));
		if (o == null) return err("订单不存在");
		String[] t = o.trace;
		if (t == null) return err("暂无物流信息");
		List<Object> data = new ArrayList<>();
		for (String step : list(t[6])) {
			String[] x = step.split("~", 2);
			data.add(m("time", x[0].trim(), "context", x.length > 1 ? x[1].trim() : ""));
		}
		String last = data.isEmpty() ? o.date : (String) ((Map<?, ?>) data.get(0)).get("time");
		Map<String, Object> body = m("mailNo", t[2], "expTextName", t[3], "expSpellName", t[4], "tel", t[5], "data", data,
				"update", last, "updateStr", last, "ret_code", 0, "flag", true, "status", o.state.equals("D") ? 4 : 2);
		return ok("查询成功", "jsonObj", List.of(m("list", m("showapi_res_error", "", "showapi_res_code", 0, "showapi_res_body", body))));
	}

	Map<String, Object> addRefund(Member me, Req r) {
		String id = r.s("detailId");
		Order o = orderOfLine(me, id);
		if (o == null) return err("订单不存在");
		Line l = lineOf(o, id);
		if (!refundable(o)) return err("该订单当前不能申请退款");
		if (l.refund != null && !l.refund.state.equals("C")) return err("该商品已申请过退款");
		if (!REFUND_TYPES.contains(r.s("refundType"))) return err("请选择退款类型");
		if (!REASONS.contains(r.s("reason"))) return err("请选择退款原因");
		Upload photo = r.files.get("photo");
		String path = photo != null && photo.data.length > 0 ? upload("refund", l.id, photo) : "";
		l.refund = refund(newId(), "A", r.s("refundType"), r.s("reason"), r.s("description"), path);
		return ok("退款申请已提交");
	}

	// ---------------------------------------------------------------- addresses

	Map<String, Object> addresses(Member me) {
		List<Object> l = new ArrayList<>();
		for (Address a : addresses.values())
			if (a.account.equals(me.account))
				l.add(m("id", a.id, "name", a.name, "contactsPhone", a.phone, "address", a.address, "province", a.province,
						"city", a.city, "zipCode", a.zip, "isDefault", a.def ? "Y" : "N", "displayCreateTime", a.created,
						"isUse", "Y", "country", "中国"));
		return ok("查询成功", "deliveryAddressList", l);
	}

	Map<String, Object> saveAddress(Member me, Req r) {
		boolean edit = !r.s("id").isEmpty();
		Address a = edit ? myAddress(me, r.s("id")) : new Address();
		if (a == null) return err("收货地址不存在");
		if (r.s("name").isEmpty()) return err("请输入收货人姓名");
		if (!r.s("contactsPhone").matches("1\\d{10}")) return err("请输入正确的手机号");
		if (r.s("address").isEmpty()) return err("请输入详细地址");
		if (!edit) {
			a.id = newId(); a.account = me.account; a.created = now(); a.province = ""; a.city = ""; a.zip = "";
			a.def = dlyId(me.account).isEmpty();
			addresses.put(a.id, a);
		}
		a.name = r.s("name"); a.phone = r.s("contactsPhone"); a.address = r.s("address");
		if (r.p.containsKey("zipCode")) a.zip = r.s("zipCode");
		if (r.p.containsKey("province")) a.province = r.s("province");
		if (r.p.containsKey("city")) a.city = r.s("city");
		return ok(edit ? "修改成功" : "添加成功");
	}

	Map<String, Object> setDefault(Member me, Req r) {
		Address a = myAddress(me, r.s("id"));
		if (a == null) return err("收货地址不存在");
		for (Address x : addresses.values()) if (x.account.equals(me.account)) x.def = x == a;
		return ok("设置成功");
	}

	Map<String, Object> deleteAddress(Member me, Req r) {
		Address a = myAddress(me, r.s("id"));
		if (a == null) return err("收货地址不存在");
		addresses.remove(a.id);
		return ok("删除成功");
	}

	// ---------------------------------------------------------------- static pages

	synchronized Upload file(String path) { return uploads.get(path); }

	synchronized String lastCode(String phone) { return sent.get(phone); }

	/** The HTML page at path (about page, product description, html banner), or null. */
	synchronized String page(String path) {
		String title = null, body = null;
		if (about != null && path.equals(about[2])) { title = about[3]; body = about[4]; }
		for (Banner b : banners.values())
			if (b.navType.equals("html") && !b.url.isEmpty() && URI.create(b.url).getPath().equals(path)) { title = b.name; body = "<p>" + esc(b.text) + "</p>"; }
		if (path.startsWith("/html/commodity/") && path.endsWith(".html")) {
			Product p = products.get(path.substring(16, path.length() - 5));
			if (p != null) {
				title = p.title;
				body = "<p>" + esc(p.subtitle) + "</p><p>价格：¥" + money(p.unit()) + "</p><p>供应商：" + esc(shops.get(p.shopId).name) + "</p>";
			}
		}
		if (title == null) return null;
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
				+ esc(title) + "</title></head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>";
	}

	static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }
}
