package com.torvavel.toolbox;

interface IAdbPermissionService {
    boolean isAdbServiceActive();
    boolean isAppAuthorized(String packageName);
}
