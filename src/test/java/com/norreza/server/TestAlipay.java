package com.norreza.server;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Tests only: Alipay paying an order of the server stand-in (which itself keeps every Alipay order
 * unpaid), as Alipay's notice to the server would. A paid recharge adds its cash to the balance.
 */
public final class TestAlipay {
    private TestAlipay() {
    }

    /** Pays the order named by out_trade_no in the order string the server gave the app. */
    public static void pay(Server server, String orderInfo) {
        Matcher no = Pattern.compile("out_trade_no=\"([^\"]+)\"").matcher(orderInfo);
        if (!no.find()) {
            throw new AssertionError("no order in " + orderInfo);
        }
        synchronized (server.db) {
            Store.Order o = server.db.orders.get(no.group(1));
            if (!o.paid && o.kind.equals("recharge")) {
                server.db.credit(server.db.users.get(o.uid), o.cash, "账户充值", "充值", 0);
            }
            o.paid = true;
        }
    }
}
