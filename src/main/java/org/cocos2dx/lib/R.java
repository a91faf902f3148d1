package org.cocos2dx.lib;

public final class R {
    private R() {
        // Utility class
    }

    public static final class string {
        private string() {
            // Utility class
        }

        public static final int done;
        public static final int go;
        public static final int next;
        public static final int search;
        public static final int send;

        static {
            done = 2131558467;
            go = 2131558508;
            next = 2131558531;
            search = 2131558542;
            send = 2131558544;
        }
    }
}
