// Stand-in for ARouter (com.alibaba:arouter-api is served, but it finds routes only by scanning the APK dex
// or through a Gradle plugin, neither of which exists here): an injector of @Autowired fields.
package com.alibaba.android.arouter.facade.template;

public interface ISyringe {
    void inject(Object target);
}
