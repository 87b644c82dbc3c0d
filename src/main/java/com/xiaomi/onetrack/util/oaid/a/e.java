/*
 * Client side of a Binder interface: a_2.a turns an IBinder into an e, and a_3 forwards a call
 * with three strings to the remote object and returns the string it replies with. Calls through
 * a_3 are synchronous and block until the remote side answers. Nothing is cached; each proxy holds
 * only its binder.
 */
package com.xiaomi.onetrack.util.oaid.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import stringguard.runtime.core.text.decoder.StringDecoder;
import stringguard.runtime.core.text.decoder.ByteStringDecoder;

public interface e extends IInterface {

    abstract class a_2 extends Binder implements e{

        /**
         * Returns null for a null binder. If the binder lives in this process and was registered
         * under the matching descriptor, the local object is returned directly when it is an e.
         * Otherwise a new a_3 proxy is built on every call.
         */
        public static e a(IBinder binder) {
            if (binder == null) return null;
            IInterface iInterface = binder.queryLocalInterface(StringDecoder.decode(new byte[]{}, 29));
            if (iInterface != null && iInterface instanceof e) {
                return (e) iInterface;
            }
            return new a_3(binder);
        }

        public static class a_3 implements e {

            public IBinder a;

            public a_3(IBinder remote) {
                a = remote;
            }

            /**
             * The strings go into the request after the interface token in the order packageName,
             * signature, identifiers, and the remote side must read them in that order. The reply
             * string can itself be null. Any exception, including a remote one rethrown by
             * readException, is printed and turns into a null result. The finally block recycles
             * both parcels on every path, including that early return.
             */
            public String a(String packageName, String signature, String identifiers) {
                Parcel parcel = Parcel.obtain();
                Parcel obtain = Parcel.obtain();
                String res = "";
                try {
                    parcel.writeInterfaceToken(ByteStringDecoder.decode(new byte[]{}, 193));
                    parcel.writeString(packageName);
                    parcel.writeString(signature);
                    parcel.writeString(identifiers);
                    // Transaction code 1 with flags 0 is a two-way call that waits for the reply.
                    a.transact(1, parcel, obtain, 0);
                    obtain.readException();
                    res = obtain.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    parcel.recycle();
                    obtain.recycle();
                }
                return res;
            }

            @Override
            public IBinder asBinder() {
                return a;
            }
        }
    }
}
