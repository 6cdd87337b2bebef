// Stand-in for the app's backend (test/start-up helper, not part of the app): placing a
// custom-bus order (OrderPayService.getPlaceAnOrder). The order is stored unpaid (ORDER_STATE A)
// with the line's name and boarding place and the BestPay merchant fields the app's payment
// screen reads; nothing here ever marks an order paid.
package nbtstub;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

final class CustomBusOps {

	private CustomBusOps() {
	}

	static Object placeOrder(Req req, Store store, Map<String, Object> op) {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		Map<String, Object> line = store.find("custom_lines", "CUMZ_BUS_LINE_ID", req.val("CUMZ_BUS_LINE_ID"));
		if (line == null || req.val("PUB_USER_ID") == null) {
			reply.put("SUCCESS", Boolean.FALSE);
			reply.put("FLAG", Boolean.FALSE);
			reply.put("MESSAGE", line == null ? "班线不存在" : "请先登录");
			return reply;
		}
		java.math.BigDecimal left = Json.decimal(line.get("REMAIND_NUM"));
		if (left != null && left.signum() <= 0) {
			reply.put("SUCCESS", Boolean.TRUE);
			reply.put("FLAG", Boolean.FALSE);
			reply.put("MESSAGE", "该班线座位已订满");
			return reply;
		}
		Map<String, Object> merchant = store.table("bestpay_merchant").isEmpty() ? new LinkedHashMap<String, Object>()
				: store.table("bestpay_merchant").get(0);
		long id = store.nextId("custom_orders", "ORDER_ID");
		Date now = new Date();
		String time = new SimpleDateFormat("yyyyMMddHHmmss").format(now);
		String amount = req.val("ORDERAMOUNT");
		Map<String, Object> order = new LinkedHashMap<String, Object>();
		order.put("ORDER_ID", Json.num(id));
		order.put("PUB_USER_ID", req.val("PUB_USER_ID"));
		order.put("CUMZ_BUS_LINE_ID", line.get("CUMZ_BUS_LINE_ID"));
		order.put("CBL_NAME", line.get("CBL_NAME"));
		order.put("GET_ON_PLACE", line.get("GET_ON_PLACE"));
		order.put("DEPART_TIME", line.get("DEPART_TIME"));
		order.put("BOOK_DAY_NUM", req.val("BOOK_DAY_NUM"));
		order.put("BOOK_BEGIN_DATE", req.val("BOOK_BEGIN_DATE"));
		order.put("BOOK_END_DATE", req.val("BOOK_END_DATE"));
		order.put("ORDERAMOUNT", amount);
		order.put("PAY_AMOUNT", amount);
		order.put("ORDER_STATE", "A");
		order.put("LAST_ORDER_STATE", "A");
		order.put("ORDERSEQ", "CB" + time + String.format("%04d", id));
		order.put("ORDERTIME", time);
		order.put("ORDERREQTIME", time);
		// the app compares VALID_DATE with the clock before paying: the order can be paid for 30 minutes
		order.put("VALID_DATE", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now.getTime() + 30 * 60 * 1000L)));
		order.put("ORDERREQTRANSEQ", "T" + time + String.format("%04d", id));
		order.put("ORDER_TRANS_NUM", order.get("ORDERREQTRANSEQ"));
		order.put("SN", Long.toString(id));
		order.put("CUSTOMERID", req.val("PUB_USER_ID"));
		order.put("MERCHANTID", merchant.get("MERCHANTID"));
		order.put("MERCHANTPWD", merchant.get("MERCHANTPWD"));
		order.put("CommPwd", merchant.get("MERCHANTPWD"));
		order.put("KEY", merchant.get("KEY"));
		order.put("CommKey", merchant.get("KEY"));
		order.put("CURTYPE", "RMB");
		order.put("BUSITYPE", "04");
		order.put("PRODUCTDESC", "定制公交" + line.get("CBL_NAME"));
		order.put("USERIP", "127.0.0.1");
		order.put("BACKMERCHANTURL", merchant.get("BACKMERCHANTURL"));
		order.put("BackMerchantUrl", merchant.get("BACKMERCHANTURL"));
		order.put("CREATE_DATE", Ops.now());
		store.table("custom_orders").add(order);
		reply.put("SUCCESS", Boolean.TRUE);
		reply.put("FLAG", Boolean.TRUE);
		reply.put("MESSAGE", "下单成功");
		reply.putAll(order);
		return reply;
	}
}
