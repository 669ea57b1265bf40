package com.selrora.schedule;

public final class BuildConfig {
}
