/*
 * Two static factories read the integer code from pushMessage.b() and wrap the same message in a
 * new instance of the class chosen for that code. a maps 20, 100, 101, 1 through 12, 2006 and 2007
 * to their own classes, sends 0, 2000–2005 and 2008–2015 to a shared ag, and returns null for
 * anything else. b maps 20, 1 through 11 and 2016, returning null otherwise. For 1–11 and 20, b
 * builds the same classes as a.
 */
package com.vivo.push.c;

public final class af {
    public static com.vivo.push.l a(com.vivo.push.o pushMessage) {
        int type = pushMessage.b();
        // Codes 20, 100 and 101 are handled by these ifs before the switch, and each returns its
        // class directly.
        if (type != 20) {
            if (type != 100) {
                if (type == 101) {
                    return new c_2(pushMessage);
                }
                switch (type) {
                    case 0:
                        // Code 0 breaks out of the switch and falls through to the ag return
                        // below.
                        break;
                    case 1:
                        return new z(pushMessage);
                    case 2:
                        return new h(pushMessage);
                    case 3:
                        return new p(pushMessage);
                    case 4:
                        return new r(pushMessage);
                    case 5:
                        return new u(pushMessage);
                    case 6:
                        return new w(pushMessage);
                    case 7:
                        return new n(pushMessage);
                    case 8:
                        return new l(pushMessage);
                    case 9:
                        return new g(pushMessage);
                    case 10:
                        return new d_2(pushMessage);
                    case 11:
                        return new ac(pushMessage);
                    case 12:
                        return new f(pushMessage);
                    default:
                        // Each inner switch sits at the end of its parent's default branch, so a
                        // break inside it leaves all of them and lands on the ag return.
                        switch (type) {
                            case 2000:
                            case 2001:
                            case 2002:
                            case 2003:
                            case 2004:
                            case 2005:
                                break;
                            case 2006:
                                return new a_2(pushMessage);
                            case 2007:
                                return new ah(pushMessage);
                            default:
                                switch (type) {
                                    case 2008:
                                    case 2009:
                                    case 2010:
                                    case 2011:
                                    case 2012:
                                    case 2013:
                                    case 2014:
                                    case 2015:
                                        break;
                                    default:
                                        // Example: code 2016 matches no case and returns null
                                        // here, though b maps it.
                                        return null;
                                }
                        }
                }
                return new ag(pushMessage);
            }
            return new b(pushMessage);
        }
        return new ae(pushMessage);
    }

    /**
     * For 0, 12, 100, 101 and 2000–2015 this method returns null where a does not; 2016 is the
     * only code handled here but not in a.
     */
    public static y b(com.vivo.push.o pushMessage) {
        int type = pushMessage.b();
        if (type == 20) {
            return new ae(pushMessage);
        }
        // Code 2016 bypasses the switch and gets k.
        if (type != 2016) {
            switch (type) {
                case 1:
                    return new z(pushMessage);
                case 2:
                    return new h(pushMessage);
                case 3:
                    return new p(pushMessage);
                case 4:
                    return new r(pushMessage);
                case 5:
                    return new u(pushMessage);
                case 6:
                    return new w(pushMessage);
                case 7:
                    return new n(pushMessage);
                case 8:
                    return new l(pushMessage);
                case 9:
                    return new g(pushMessage);
                case 10:
                    return new d_2(pushMessage);
                case 11:
                    return new ac(pushMessage);
                default:
                    return null;
            }
        }
        return new k(pushMessage);
    }
}
