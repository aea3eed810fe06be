/*
 * Handles one message cast to com.vivo.push.b.d_2. Its d() flag chooses between f.a and f.b, and
 * on a true result the value from com.vivo.push.util.s.a is read again and compared with the one
 * read before. If their a() values differ, a y message for the old value and an f message for the
 * new one are each passed to com.vivo.push.a.a_2.a. Exceptions inside the try are printed and
 * dropped.
 */
package com.vivo.push.c;

final class b extends com.vivo.push.l {
    b(com.vivo.push.o pushMessage) {
        super(pushMessage);
    }

    @Override
    protected final void a(com.vivo.push.o pushMessage) {
        // The cast sits outside the try, so a message of another type throws ClassCastException to
        // the caller.
        com.vivo.push.b.d_2 accountMessage = (com.vivo.push.b.d_2) pushMessage;
        com.vivo.push.model.b account = com.vivo.push.util.s.a(this.a);
        boolean isClearAccount = accountMessage.d();
        try {
            if (isClearAccount ? f.a(this.a) : f.b(this.a)) {
                com.vivo.push.model.b account2 = com.vivo.push.util.s.a(this.a);
                if (account != null && account2 != null && account2.a() != null && account2.a().equals(account.a())) {
                    return;
                }
                if (!(account == null || account.a() == null)) {
                    com.vivo.push.b.y oldAccountMessage = new com.vivo.push.b.y(account.a());
                    com.vivo.push.a.a_2.a(this.a, account.a(), oldAccountMessage);
                }
                if (account2 != null && account2.a() != null) {
                    com.vivo.push.b.f newAccountMessage = new com.vivo.push.b.f();
                    com.vivo.push.a.a_2.a(this.a, account2.a(), newAccountMessage);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
