/*
 * Three shared instances, each fixed to one kind, build a component from the container passed to
 * c. Kind 0 delegates to TransportRegistrar, kind 1 constructs a w7.f_2 from four values taken
 * from the container, and any other kind delegates to FirebaseInstallationsRegistrar.
 */
package app.registrar;

import android.content.Context;

import b7.d_2;
import b7.f_2;
import b7.w_2;

import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;

import w7.g_2;

public final class RegistrarFactory implements f_2{

  public static final RegistrarFactory TRANSPORT = new RegistrarFactory(0);
  public static final RegistrarFactory COMPONENTS = new RegistrarFactory(1);
  public static final RegistrarFactory INSTALLATIONS = new RegistrarFactory(2);

  public final int kind;

  public RegistrarFactory(int kindCode) {
    this.kind = kindCode;
  }

  @Override
  public Object c(d_2 container) {
    switch (kind) {
      case 0:
        return TransportRegistrar.a(container);

      case 1:
        // Kind 1 requires the container to be a w_2; anything else throws ClassCastException.
        w_2 cmp = (w_2) container;
        return
            new w7.f_2(
                cmp.b(Context.class),
                cmp.b(x6.d_2.class).d(),
                cmp.f(g_2.class),
                cmp.h(g8.g_2.class)
            );

      default:
        return FirebaseInstallationsRegistrar.a(container);
    }
  }

}
