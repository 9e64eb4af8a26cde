// Stand-in for ARouter (com.alibaba:arouter-api is served, but it finds routes only by scanning the APK dex
// or through a Gradle plugin, neither of which exists here): the service that turns objects into extras.
package com.alibaba.android.arouter.facade.service;

public interface SerializationService {
}
