package com.oblera.nmp.job.shared;

public final class R {

  public static final class string {
    public static int job_copied = 0x7f1404e6;
  }
}
