package az.myapps.rangerover;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
}
