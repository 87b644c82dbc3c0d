/*
 * Binder interface with one call, a, that takes no arguments and returns a string. b_2 is the
 * service-side base: its constructor registers the object under a descriptor so in-process lookups
 * find it. Its a(IBinder) hands back either that local object or an a_2 proxy. a_2 sends
 * transaction 1 carrying only the interface token.
 */
package com.xiaomi.onetrack.util.oaid.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import stringguard.runtime.core.text.decoder.StringDecoder;
import stringguard.runtime.core.text.decoder.ByteStringDecoder;

public interface f extends IInterface {

    abstract class b_2 extends Binder implements f {
        /**
         * Attaching here is what lets queryLocalInterface on this binder return the object itself
         * to callers in the same process.
         */
        public b_2() {
            attachInterface(this, StringDecoder.decode(new byte[]{}, 69));
        }

        /**
         * Unlike the static factory in e, this is an instance method, so a b_2 object is needed to
         * call it. A null binder gives a null result.
         */
        public f a(IBinder binder) {
            if (binder == null) return null;
            IInterface localInterface = binder.queryLocalInterface(ByteStringDecoder.decode(new byte[]{}, 127));
            if (localInterface instanceof f) return (f) localInterface;
            return new a_2(binder);
        }
    }

    String a();

    class a_2 implements f {

        private IBinder a;

        public a_2(IBinder remote) {
            a = remote;
        }

        @Override
        public String a() {
            Parcel parcel = Parcel.obtain();
            Parcel obtain = Parcel.obtain();
            // Stays null when the remote call fails or when the remote replies with a null string.
            // Because the catch takes every Throwable, the recycle calls after it always run.
            String res = null;
            try {
                parcel.writeInterfaceToken(ByteStringDecoder.decode(new byte[]{}, 212));
                a.transact(1, parcel, obtain, 0);
                obtain.readException();
                res = obtain.readString();
            } catch (Throwable t) {
                t.printStackTrace();
            }
            obtain.recycle();
            parcel.recycle();
            return res;
        }

        @Override
        public IBinder asBinder() {
            return a;
        }
    }
}
