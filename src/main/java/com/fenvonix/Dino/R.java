package com.fenvonix.Dino;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int bao=0x7f020000;
        public static final int bg=0x7f020001;
        public static final int bz=0x7f020002;
        public static final int dr=0x7f020003;
        public static final int end=0x7f020004;
        public static final int exp=0x7f020005;
        public static final int expbl=0x7f020006;
        public static final int help=0x7f020007;
        public static final int hp1=0x7f020008;
        public static final int icon=0x7f020009;
        public static final int jz=0x7f02000a;
        public static final int lock=0x7f02000b;
        public static final int lost=0x7f02000c;
        public static final int m2=0x7f02000d;
        public static final int main=0x7f02000e;
        public static final int sco=0x7f02000f;
        public static final int sun=0x7f020010;
        public static final int zd=0x7f020011;
    }
    public static final class id {
        public static final int adLayout=0x7f050001;
        public static final int bbm=0x7f050000;
        public static final int myGame=0x7f050002;
        public static final int myMain=0x7f050003;
    }
    public static final class layout {
        public static final int game=0x7f030000;
        public static final int main=0x7f030001;
    }
    public static final class raw {
        public static final int de=0x7f040000;
        public static final int expl1=0x7f040001;
        public static final int hit2=0x7f040002;
        public static final int hit3=0x7f040003;
        public static final int sndsun=0x7f040004;
        public static final int vi=0x7f040005;
    }
}
