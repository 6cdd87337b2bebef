/*
 * Builds the parameter table for a payment request from a BusCustomBestPayObj. It copies the order
 * fields, fills fixed fields, converts the amount to a two-decimal string, and adds a MAC computed
 * over a fixed subset of the fields. All values go into a Hashtable, which rejects null values, so
 * every getter used here must return a non-null string.
 */
package com.welvitor.nbt.apps.bus.util;

import android.util.Log;

import com.welvitor.nbt.apps.bus.custom.bestpay.CryptTool;
import com.welvitor.nbt.apps.bus.obj.BusCustomBestPayObj;

import java.text.DecimalFormat;
import java.util.Hashtable;

public class BestPayUtil {
		
	public static Hashtable<String, String> getBestPayParams(BusCustomBestPayObj bestPayObj) {
		
		Hashtable<String, String> paramsHashtable = new Hashtable<String, String>();
		
		DecimalFormat df = new DecimalFormat("0.00");
		
		// The amount is divided by 100 and formatted with two decimals, so "1250" becomes 12.5 and
		// then "12.50". A null or non-numeric amount throws.
		float cost = Float.valueOf(bestPayObj.getORDERAMOUNT()) / 100.0F;
		
		String totalCost = df.format(cost); // 单位:元，格式:#.##
		
		paramsHashtable.put("MERCHANTID", bestPayObj.getMERCHANTID());               // 商户号
		paramsHashtable.put("SUBMERCHANTID", "");                                    // 子商户号
		paramsHashtable.put("MERCHANTPWD", bestPayObj.getMERCHANTPWD());             // 商户密码
		paramsHashtable.put("ORDERSEQ", bestPayObj.getORDERSEQ());                   // 商户订单号
		paramsHashtable.put("ORDERREQTRANSEQ", bestPayObj.getORDERREQTRANSEQ());     // 商户请求订单流水号
		paramsHashtable.put("ORDERTIME", bestPayObj.getORDERTIME());                 // 商户订单请求时间
		paramsHashtable.put("ORDERVALIDITYTIME", bestPayObj.getORDERREQTIME());      // 商户订单有效期
		paramsHashtable.put("PRODUCTDESC", bestPayObj.getPRODUCTDESC());             // 订单描述
		paramsHashtable.put("CUSTOMERID", bestPayObj.getCUSTOMERID());               // 付款人账号或手机号
		// The same converted total fills both the order and product amounts, and the attached
		// amount is fixed at zero.
		paramsHashtable.put("ORDERAMOUNT", totalCost);                               // 订单总金额
		paramsHashtable.put("PRODUCTAMOUNT", totalCost);                             // 产品总金额
		paramsHashtable.put("ATTACHAMOUNT", "0.00");                                 // 附加总金额
		paramsHashtable.put("CURTYPE", bestPayObj.getCURTYPE());                     // 币种
		paramsHashtable.put("BACKMERCHANTURL", bestPayObj.getBACKMERCHANTURL());     // 通知商户的URL
		paramsHashtable.put("ATTACH", "");                                           // 商户自定义域
		paramsHashtable.put("PRODUCTID", "01");                                      // 产品编号
		paramsHashtable.put("USERIP", bestPayObj.getUSERIP());                       // 客户端IP地址
		paramsHashtable.put("DIVDETAILS", "");                                       // 分账详细信息
		paramsHashtable.put("KEY", bestPayObj.getKEY());                             // KEY
		paramsHashtable.put("ACCOUNTID", "");                                        // 支付账号
		paramsHashtable.put("BUSITYPE", bestPayObj.getBUSITYPE());                   // 业务类型
		
		// 拼接签名字符串
		String mac = "MERCHANTID=" + paramsHashtable.get("MERCHANTID")
					+"&ORDERSEQ="  +  paramsHashtable.get("ORDERSEQ")
					+"&ORDERREQTRNSEQ=" + paramsHashtable.get("ORDERREQTRANSEQ")
					+"&ORDERTIME="      +  paramsHashtable.get("ORDERTIME")
					+"&KEY=" + paramsHashtable.get("KEY");
		
		// The signed string joins MERCHANTID, ORDERSEQ, the request sequence, ORDERTIME and KEY,
		// in that order, as key=value pairs joined by "&". The result of CryptTool.md5Digest32 on
		// it is stored as the MAC entry.
		try {
			mac = CryptTool.md5Digest32(mac);
			
			Log.d("Test", "mac=" + mac);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		paramsHashtable.put("MAC", mac);		// 签名串
		
		return paramsHashtable;
	}
}
