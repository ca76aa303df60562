package cn.bertsir.zbar;

//Stand-in for the scanner library's options: keeps title and hint; the rest configure the camera.
public class d_2 {

    public String title;
    public String hint;

    public static class a_2 {

        private final d_2 options = new d_2();

        public a_2 a(String hint) {
            options.hint = hint;
            return this;
        }

        public a_2 b(String title) {
            options.title = title;
            return this;
        }

        public a_2 a(boolean value) { return this; }
        public a_2 b(boolean value) { return this; }
        public a_2 c(boolean value) { return this; }
        public a_2 d(boolean value) { return this; }
        public a_2 e(boolean value) { return this; }
        public a_2 f(boolean value) { return this; }
        public a_2 g(boolean value) { return this; }
        public a_2 h(boolean value) { return this; }
        public a_2 a(int value) { return this; }
        public a_2 b(int value) { return this; }
        public a_2 c(int value) { return this; }
        public a_2 d(int value) { return this; }
        public a_2 e(int value) { return this; }
        public a_2 f(int value) { return this; }
        public a_2 g(int value) { return this; }

        public d_2 a() {
            return options;
        }
    }
}
