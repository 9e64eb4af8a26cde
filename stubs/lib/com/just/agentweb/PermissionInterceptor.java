// Stand-in for AgentWeb (com.just.agentweb, not served): decides whether a page may ask for a permission.
package com.just.agentweb;

public interface PermissionInterceptor {
}
