package storex.wd.activities;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
