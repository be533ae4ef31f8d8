package com.ellavo;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Method;

/**
 * Robolectric's runner with a phone's process start: the server stand-in is up (one for the run) and the app's
 * process-wide state is new before Robolectric creates the application, whose onCreate asks the server.
 */
public class AppRunner extends RobolectricTestRunner {
    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        // The class must come from the sandbox so the statics it sets are the ones the app sees;
        // it runs before super.beforeTest creates the application, whose onCreate asks the server.
        sandbox.bootstrappedClass(AppHost.class).getMethod("newProcess").invoke(null);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
