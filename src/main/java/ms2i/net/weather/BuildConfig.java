package ms2i.net.weather;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
