/*
 * Reads dual-SIM details through reflection on TelephonyManager and the MediaTek
 * TelephonyManagerEx class, so nothing here links against those classes and any failure becomes a
 * fallback value. Each slot query looks up the TelephonyManagerEx instance again through
 * getTelephonyManagerEx; no state is kept between calls. Both Exception and Error are caught, so a
 * missing class or method gives a fallback instead of propagating.
 */
package com.huawei.hms.update.e.a;

import java.lang.reflect.Method;

final class MultiCardMTKImpl extends a {
    /**
     * Gets the instance from the static getDefault, then invokes getDefaultSim on it;
     * setAccessible lets the call succeed even if that method is not public. Any failure, such as
     * NoSuchMethodException where the method is absent, gives -1.
     */
    private static int getDefaultSimIndex() {
        try {
            Class telephonyManager = Class.forName("android.telephony.TelephonyManager");
            Method getDefaultSimMethod = telephonyManager.getDeclaredMethod("getDefaultSim", new Class[0]);
            Object defaultTelephonyManager = telephonyManager.getDeclaredMethod("getDefault", new Class[0]).invoke(null, new Object[0]);
            getDefaultSimMethod.setAccessible(true);
            return ((Integer) getDefaultSimMethod.invoke(defaultTelephonyManager, new Object[0])).intValue();
        } catch (Exception e) {
            com.huawei.hms.a.a.a.a("MultiCardMTKImpl", "" + e.getMessage());
            return -1;
        } catch (Error e2) {
            com.huawei.hms.a.a.a.a("MultiCardMTKImpl", "" + e2.toString());
            return -1;
        }
    }

    private static Object getTelephonyManagerEx() {
        try {
            Class<?> telephonyManagerEx = Class.forName("com.mediatek.telephony.TelephonyManagerEx");
            // getDefault is invoked with the Class object as receiver, which reflection ignores
            // for a static method; null on failure tells callers to skip the lookup.
            return telephonyManagerEx.getDeclaredMethod("getDefault").invoke(telephonyManagerEx);
        } catch (Exception e) {
            com.huawei.hms.a.a.a.a("MultiCardMTKImpl", " getDefaultTelephonyManagerEx wrong " + e.getMessage());
            return null;
        } catch (Error e2) {
            com.huawei.hms.a.a.a.a("MultiCardMTKImpl", "" + e2.toString());
            return null;
        }
    }

    /**
     * Returns the value of getSimState(slotId), or 0 when the manager is unavailable or the call
     * fails. getDeclaredMethod only finds methods declared on the runtime class itself, not
     * inherited ones.
     */
    public int b(int slotId) {
        Class[] paramTypes = new Class[]{Integer.TYPE};
        Object[] params = new Object[]{Integer.valueOf(slotId)};
        int state = 0;
        try {
            Object telephonyManagerEx = getTelephonyManagerEx();
            if (telephonyManagerEx != null) {
                state = ((Integer) telephonyManagerEx.getClass().getDeclaredMethod("getSimState", paramTypes).invoke(telephonyManagerEx, params)).intValue();
                return state;
            }
            return state;
        } catch (Exception e) {
            com.huawei.hms.a.a.a.b("MultiCardMTKImpl", " getSimState wrong " + e.getMessage(), e);
            return 0;
        } catch (Error e2) {
            com.huawei.hms.a.a.a.a("MultiCardMTKImpl", "" + e2.toString());
            return 0;
        }
    }

    /**
     * getMethod, unlike getDeclaredMethod above, also finds public methods inherited by the
     * runtime class; a null or failed result becomes "".
     */
    public String a(int slotId) {
        Class[] paramTypes = new Class[]{Integer.TYPE};
        Object[] params = new Object[]{Integer.valueOf(slotId)};
        String ret = "";
        try {
            Object telephonyManagerEx = getTelephonyManagerEx();
            if (telephonyManagerEx != null) {
                ret = (String) telephonyManagerEx.getClass().getMethod("getSubscriberId", paramTypes).invoke(telephonyManagerEx, params);
            }
        } catch (Exception e) {
            com.huawei.hms.a.a.a.b("MultiCardMTKImpl", "getSubscriberId exception:" + e.getMessage(), e);
        } catch (Error e2) {
            com.huawei.hms.a.a.a.a("MultiCardMTKImpl", "" + e2.toString());
        }
        if (ret == null) {
            return "";
        }
        return ret;
    }

    /**
     * Always returns "", whatever slot is passed.
     */
    public String c(int i) {
        return "";
    }

    public int c() {
        return getDefaultSimIndex();
    }
}
