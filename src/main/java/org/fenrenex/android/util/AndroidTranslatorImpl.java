package org.fenrenex.android.util;

import android.content.Context;
import android.content.res.Resources;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Implements a translator interface by string resources: a call returns the string named by the
 * method name and its arguments joined with '_', e.g. optionName("cardSize") reads the string
 * "optionName_cardSize". Without such a string the last argument (or the method name) is returned.
 */
public class AndroidTranslatorImpl {

  private AndroidTranslatorImpl() {
  }

  public static <T> T createTranslator(Class<T> translatorInterface, Context context) {
    final Resources resources = context.getResources();
    final String packageName = context.getPackageName();

    InvocationHandler handler = new InvocationHandler() {
      @Override
      public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) {
          return method.invoke(this, args);
        }
        StringBuilder name = new StringBuilder(method.getName());
        String fallback = method.getName();
        if (args != null) {
          for (Object arg : args) {
            name.append('_').append(arg);
            fallback = String.valueOf(arg);
          }
        }
        int id = resources.getIdentifier(name.toString(), "string", packageName);
        return id == 0 ? fallback : resources.getString(id);
      }
    };
    return translatorInterface.cast(Proxy.newProxyInstance(translatorInterface.getClassLoader(),
        new Class<?>[] { translatorInterface }, handler));
  }
}
