package naresh.remind.me;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
