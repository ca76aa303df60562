/*
 * Every builder setter here ignores its argument, unlike the library's builder, which carries the
 * settings into the built config.
 */
package cn.bertsir.zbar;

//Stand-in for the scanner library's options: they set up the camera, a device not rebuilt.
public class QrConfig {

    public static class Builder {

        public Builder setHint(String hint) { return this; }
        public Builder setTitle(String title) { return this; }
        public Builder a(boolean value) { return this; }
        public Builder b(boolean value) { return this; }
        public Builder c(boolean value) { return this; }
        public Builder d(boolean value) { return this; }
        public Builder e(boolean value) { return this; }
        public Builder f(boolean value) { return this; }
        public Builder g(boolean value) { return this; }
        public Builder h(boolean value) { return this; }
        public Builder a(int value) { return this; }
        public Builder b(int value) { return this; }
        public Builder c(int value) { return this; }
        public Builder d(int value) { return this; }
        public Builder e(int value) { return this; }
        public Builder f(int value) { return this; }
        public Builder g(int value) { return this; }

        public QrConfig build() {
            return new QrConfig();
        }
    }
}
