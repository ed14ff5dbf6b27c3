package cn.ittiger.database;

public final class R {

    /*
     * Inner class holding all string resources.
     *
     * Resource IDs are referenced in code as R.string.&lt;resource_name&gt;; in XML files as @string/&lt;resource_name&gt;.
     */
    public static final class string {

        /** application's name */
        public static final int app_name = 0x7f0c001e;
    }
}
