// Stand-in for the Mixin library's runtime. It does not rewrite bytecode: the stand-in's target
// methods call atHead/atReturn/atInvoke at their injection points, and every @Inject handler of a
// registered mixin whose target class, method and @At match is called there, on a mixin instance
// kept per target object, with its @Shadow fields holding the target's fields.
package org.spongepowered.asm.mixin;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public final class Mixins {
    private Mixins() {}

    private record Handler(Class<?> target, String method, At at, Method handler) {}

    private static final List<Handler> HANDLERS = new CopyOnWriteArrayList<>();
    private static final Map<Object, Map<Class<?>, Object>> INSTANCES = new WeakHashMap<>();

    public static void reset() { HANDLERS.clear(); }

    /** Registers every @Inject handler of a mixin class. */
    public static void register(Class<?> mixin) {
        for (Class<?> target : mixin.getAnnotation(Mixin.class).value()) {
            for (Method m : mixin.getDeclaredMethods()) {
                Inject inject = m.getAnnotation(Inject.class);
                if (inject == null) continue;
                m.setAccessible(true);
                for (String name : inject.method()) for (At at : inject.at()) HANDLERS.add(new Handler(target, name, at, m));
            }
        }
    }

    public static <R> R atReturn(Object target, String method, R value, Object... args) {
        CallbackInfoReturnable<R> cir = new CallbackInfoReturnable<>(value);
        call(target, method, "RETURN", "", cir, args);
        return cir.getReturnValue();
    }

    public static <R> CallbackInfoReturnable<R> atHead(Object target, String method, Object... args) {
        // Head handlers always get a CallbackInfoReturnable starting at null, even for void
        // targets, where real Mixin passes a plain CallbackInfo.
        CallbackInfoReturnable<R> cir = new CallbackInfoReturnable<>(null);
        call(target, method, "HEAD", "", cir, args);
        return cir;
    }

    public static CallbackInfo atInvoke(Object target, String method, String invoked, Object... args) {
        CallbackInfo ci = new CallbackInfo();
        call(target, method, "INVOKE", invoked, ci, args);
        return ci;
    }

    private static void call(Object target, String method, String at, String invoked, CallbackInfo ci, Object[] args) {
        for (Handler h : HANDLERS) {
            // Handlers match by method name alone, with no descriptor, and cancellable is never
            // checked, so cancel() works in any handler, while real Mixin throws on cancelling a
            // non-cancellable injection.
            if (!h.target().isInstance(target) || !h.method().equals(method) || !h.at().value().equals(at)
                    || !h.at().target().equals(invoked)) continue;
            Object[] full = Arrays.copyOf(args, args.length + 1);
            full[args.length] = ci;
            try {
                Object mixin = instanceFor(target, h.handler().getDeclaringClass());
                shadows(mixin, target, true);
                h.handler().invoke(mixin, full);
                // Shadow values are copied back only after the handler returns, so if it throws,
                // its changes to shadowed fields are lost; real Mixin writes the target's fields
                // directly.
                shadows(mixin, target, false);
            } catch (InvocationTargetException e) {
                throw e.getCause() instanceof RuntimeException r ? r : new RuntimeException(e.getCause());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static synchronized Object instanceFor(Object target, Class<?> mixin) throws ReflectiveOperationException {
        Map<Class<?>, Object> byMixin = INSTANCES.computeIfAbsent(target, t -> new HashMap<>());
        Object inst = byMixin.get(mixin);
        if (inst == null) {
            var ctor = mixin.getDeclaredConstructor();
            ctor.setAccessible(true);
            inst = ctor.newInstance();
            byMixin.put(mixin, inst);
        }
        return inst;
    }

    /** Copies each @Shadow field from the target into the mixin (in) or back (out). */
    private static void shadows(Object mixin, Object target, boolean in) throws ReflectiveOperationException {
        for (Field f : mixin.getClass().getDeclaredFields()) {
            if (!f.isAnnotationPresent(Shadow.class)) continue;
            Field t = null;
            for (Class<?> c = target.getClass(); t == null && c != null; c = c.getSuperclass()) {
                try { t = c.getDeclaredField(f.getName()); } catch (NoSuchFieldException ignored) { }
            }
            if (t == null) throw new NoSuchFieldException(f.getName() + " in " + target.getClass());
            f.setAccessible(true);
            t.setAccessible(true);
            if (in) f.set(mixin, t.get(target)); else t.set(target, f.get(mixin));
        }
    }
}
