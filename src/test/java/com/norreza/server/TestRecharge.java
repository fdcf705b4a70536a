package com.norreza.server;

/** Test-only: completes a recharge that the Alipay stand-in leaves unpaid, as the payment notice would. */
public final class TestRecharge {
    private TestRecharge() {
    }

    public static void credit(Server server, String account, long yuan) {
        synchronized (server.db) {
            server.db.credit(server.db.byAccount(account), yuan * 100, "账户充值", "充值", 0);
        }
    }
}
