// Stand-in for the app's backend (test/start-up helper, not part of the app): placing a coach
// ticket order (CoachTicketService.makeOrder). The order is stored unpaid (ORDER_STATE 2) with
// its passengers and the bus's seats taken; payment goes through the UnionPay stand-in, and only
// CoachTicketService.updateStateForPaied (sent by the app after a paid answer) marks it paid.
// Saving a receiver as default (insTicketPeople / modTicketPeople) makes it the user's only default.
package nbtstub;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class CoachOps {

	private static final Random RANDOM = new Random();

	private CoachOps() {
	}

	static Object makeOrder(Req req, Store store, Map<String, Object> op) {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		Map<String, Object> bus = store.find("coach_buses", "ID", req.val("ID"));
		int full = req.integer("FULLTICKETCOUNT", 0);
		int half = req.integer("HALFTICKETCOUNT", 0);
		int children = req.integer("CHILDRENCOUNT", 0);
		BigDecimal remain = bus == null ? null : Json.decimal(bus.get("SEATREMAIN"));
		if (bus == null || req.val("PUBUSERID") == null) {
			reply.put("ORDERSTATE", "-1");
			reply.put("ERROR", bus == null ? "班次不存在" : "请先登录");
			return reply;
		}
		if (remain != null && remain.intValue() < full + half) {
			reply.put("ORDERSTATE", "-1");
			reply.put("ERROR", "余票不足，剩余" + remain.intValue() + "张");
			return reply;
		}
		long id = store.nextId("coach_orders", "ORDER_ID");
		Map<String, Object> order = new LinkedHashMap<String, Object>();
		order.put("ORDER_ID", Long.toString(id));
		order.put("BUS_ORDERID", "B" + id);
		order.put("PUB_USER_ID", req.val("PUBUSERID"));
		order.put("BUSID", req.val("ID"));
		order.put("ROUTENAME", req.val("ROUTERNAME"));
		order.put("SELLSTATIONID", req.val("SELLSTATIONID"));
		order.put("SELLSTATIONNAME", req.val("SELLSTATIONNAME"));
		order.put("ENDSTATIONID", req.val("ENDSTATIONID"));
		order.put("ENDSTATIONNAME", req.val("ENDSTATIONNAME"));
		order.put("ENDCITYNAME", req.val("ENDCITYNAME"));
		order.put("BUSTIME", req.val("TIME"));
		order.put("SEATTYPE", req.val("SEATTYPE"));
		order.put("FULLTICKETCOUNT", Integer.toString(full));
		order.put("HALFTICKETCOUNT", Integer.toString(half));
		order.put("CHILDRENCOUNT", Integer.toString(children));
		order.put("TOTAL_AMT", req.str("TOTALAMT"));
		order.put("ORDER_STATE", "2");
		order.put("ORDERPASSWORD", String.format("%06d", RANDOM.nextInt(1000000)));
		order.put("IDCARD", req.val("IDCARD"));
		order.put("MOBILE", req.val("MOBILENUM"));
		order.put("NAME", req.val("NAME"));
		order.put("PAYMENT_TRANSNUM", "");
		order.put("ORDERTIMEFLAG", "0");
		order.put("UnitID", req.val("UnitID"));
		order.put("CREATE_DATE", Ops.now());
		List<Object> passengers = new ArrayList<Object>();
		String ids = req.val("IDCARDS");
		String names = req.val("NAMES");
		if (ids != null) {
			String[] idList = ids.split(",");
			String[] nameList = names == null ? new String[0] : names.split(",");
			for (int i = 0; i < idList.length; i++) {
				if (idList[i].trim().isEmpty()) {
					continue;
				}
				// each item is "id=type" (0 full, 1 half, 2 adult with a child)
				String[] idType = idList[i].trim().split("=");
				Map<String, Object> p = new LinkedHashMap<String, Object>();
				p.put("PASG_ID", idType[0]);
				p.put("PASG_NAME", i < nameList.length ? nameList[i].trim() : "");
				p.put("TICKET_TYPE", idType.length > 1 ? idType[1] : "0");
				passengers.add(p);
			}
		}
		order.put("PASG_INFO", passengers);
		store.table("coach_orders").add(order);
		if (remain != null) {
			bus.put("SEATREMAIN", Integer.toString(remain.intValue() - full - half));
			bus.put("ticketRemain", bus.get("SEATREMAIN"));
		}
		reply.put("ORDERSTATE", "2");
		reply.put("ORDERID", order.get("ORDER_ID"));
		reply.put("BUSORDERID", order.get("BUS_ORDERID"));
		return reply;
	}

	/** Runs the op's insert or update; one saved as default (IS_DEFAULT Y) clears the user's other defaults. */
	static Object savePeople(Req req, Store store, Map<String, Object> op) {
		Map<String, Object> save = new LinkedHashMap<String, Object>(op);
		save.remove("handler");
		Object reply = Ops.run(save, req, store);
		if ("Y".equals(req.val("IS_DEFAULT")) && "1".equals(((Map<?, ?>) reply).get("RETURN_CODE"))) {
			for (Map<String, Object> p : store.table("coach_passengers")) {
				if (req.val("PUB_USER_ID").equals(p.get("PUB_USER_ID")) && !req.val("ID_NBR").equals(p.get("ID_NBR"))
						&& (req.val("CONTACT_PERSON_TYPE") == null || req.val("CONTACT_PERSON_TYPE").equals(p.get("CONTACT_PERSON_TYPE")))) {
					p.put("IS_DEFAULT", "N");
				}
			}
		}
		return reply;
	}
}
