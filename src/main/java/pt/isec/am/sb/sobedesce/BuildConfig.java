package pt.isec.am.sb.sobedesce;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
