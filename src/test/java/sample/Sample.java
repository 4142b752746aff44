package sample;

/**
 * Compiled with the tests and opened in the host's stand-in through jadx-core.
 */
public class Sample {
    int count;
    String name;

    public void f(int x, String s, long l) {
        count = x;
        name = s;
    }

    public void g(int y) {
        f(y, "s", 3L);
    }

    static class Inner {
        int depth;

        void step(int n) {
            depth = n;
        }
    }
}
