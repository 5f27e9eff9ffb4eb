package io.agora.common.annotation;

// Stand-in for the Agora SDK's NonNull annotation; it marks a value that is never null and does nothing.

public @interface NonNull {
}
