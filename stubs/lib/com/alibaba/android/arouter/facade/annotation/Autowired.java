// Stand-in for ARouter (com.alibaba:arouter-api is served, but it finds routes only by scanning the APK dex
// or through a Gradle plugin, neither of which exists here): marks a field an injector fills from the intent extras.
package com.alibaba.android.arouter.facade.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface Autowired {
    String name() default "";
}
