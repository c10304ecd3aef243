// Stand-in for Huawei HMS (not served on Maven Central): the SDK's per-chipset SIM reader base (obfuscated name kept for the in-tree MultiCardMTKImpl).
package com.huawei.hms.update.e.a;

abstract class a {
    /** Subscriber id of the SIM in the slot, never null. */
    public abstract String a(int slotId);

    /** SIM state of the slot. */
    public abstract int b(int slotId);

    public abstract String c(int slotId);

    /** Index of the default SIM, or -1. */
    public abstract int c();
}
