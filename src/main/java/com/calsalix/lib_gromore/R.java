package com.calsalix.lib_gromore;

public final class R {

  private R() {}

  public static final class layout {

    public static final int fl_native_ad_view = 2131427406;

    public static final int listitem_ad_native_express = 2131427677;

    private layout() {}
  }

  public static final class raw {

    public static final int keep = 2131689476;

    private raw() {}
  }

  public static final class xml {

    public static final int bd_file_paths = 2131951616;

    public static final int gdt_file_path = 2131951618;

    public static final int mb_provider_paths = 2131951621;

    public static final int network_config = 2131951622;

    public static final int pangle_file_paths = 2131951624;

    public static final int sigmob_provider_paths = 2131951625;

    private xml() {}
  }

  public static final class id {

    public static final int fl_ad_template_root = 2131231141;

    public static final int iv_listitem_express = 2131231287;

    private id() {}
  }
}
