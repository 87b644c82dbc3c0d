/*
 * Binder interface with four calls, with a_3 as the client proxy for a remote implementation. a
 * sends transaction 2 and reads an int reply, b sends 3 and reads a string, and d sends 6 and
 * expects nothing but a possible exception. c answers false locally with no remote call. Each
 * remote call builds fresh parcels, blocks for the reply and recycles both parcels afterward.
 * Failures never propagate: a yields false, b yields null and d returns normally.
 */
package com.xiaomi.onetrack.util.oaid.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import stringguard.runtime.core.text.decoder.StringDecoder;
import stringguard.runtime.core.text.decoder.ByteStringDecoder;

public interface g extends IInterface {

    boolean c();

    boolean a();

    String b();

    void d();

    abstract class a_2 extends Binder implements g {

        public static class a_3 implements g {
            private IBinder a;

            public a_3(IBinder remote){
                a = remote;
            }

            @Override
            public boolean c() {
                // Always false; the remote object is never asked.
                return false;
            }

            @Override
            public boolean a() {
                Parcel parcel = Parcel.obtain();
                Parcel obtain = Parcel.obtain();
                boolean z = false;
                try {
                    parcel.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 28));
                    a.transact(2, parcel, obtain, 0);
                    obtain.readException();
                    int readInt = obtain.readInt();
                    // Any non-zero int counts as true, so a reply of 1 or -1 both give true. A
                    // failed call keeps the initial false, which a caller cannot tell apart from a
                    // real false reply.
                    z = readInt != 0;
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                obtain.recycle();
                parcel.recycle();
                return z;
            }

            @Override
            public String b() {
                Parcel parcel = Parcel.obtain();
                Parcel obtain = Parcel.obtain();
                String res = null;
                try {
                    // Unlike a, this method swallows failures without printing them, so a null
                    // result may mean either a failed call or a null reply.
                    parcel.writeInterfaceToken(ByteStringDecoder.decode(new byte[]{}, 4));
                    a.transact(3, parcel, obtain, 0);
                    obtain.readException();
                    res = obtain.readString();
                } catch (Throwable t) {
                }
                obtain.recycle();
                parcel.recycle();
                return res;
            }

            @Override
            public void d() {
                Parcel parcel = Parcel.obtain();
                Parcel obtain = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 170));
                    // Code 6 carries only the token. The reply is read only so that a remote
                    // exception is rethrown, and the empty catch then discards it.
                    a.transact(6, parcel, obtain, 0);
                    obtain.readException();
                } catch (Throwable t) {
                }
                obtain.recycle();
                parcel.recycle();
            }

            @Override
            public IBinder asBinder() {
                return a;
            }
        }
    }
}
