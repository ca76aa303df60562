package cn.bertsir.zbar;

//Stand-in for the scanner library's options: they set up the camera, a device not rebuilt.
public class d_2 {

    public static class a_2 {

        public a_2 a(String hint) { return this; }
        public a_2 b(String title) { return this; }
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
            return new d_2();
        }
    }
}
