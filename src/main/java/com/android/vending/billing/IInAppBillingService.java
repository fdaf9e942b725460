/*
 * The Play billing service's interface (in-app billing API 3), written out as the aidl tool
 * generates it from IInAppBillingService.aidl. Only the calls the app makes are declared; their
 * transaction codes keep their places in the service's interface (getSkuDetails is code 2).
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface to the billing service: a caller gets an implementation from Stub.asInterface
 * and each of the three methods becomes one transaction.
 */
public interface IInAppBillingService extends IInterface {

    /**
     * Receiving side: a subclass implements the three methods, and onTransact unpacks each
     * incoming parcel, calls the matching method and writes its result back.
     */
    public static abstract class Stub extends Binder implements IInAppBillingService {
        /**
         * Proxy writes this token into every request and onTransact checks it with
         * enforceInterface, which throws SecurityException on a mismatch, so both sides must use
         * the same string.
         */
        private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION that must equal the method positions the
         * service uses; offset 1 is left unused here, and shifting any code would make the service
         * run a different method.
         */
        static final int TRANSACTION_isBillingSupported = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_getBuyIntent = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_getPurchases = (IBinder.FIRST_CALL_TRANSACTION + 3);

        public Stub() {
            // Registering the descriptor makes queryLocalInterface return this object to callers
            // in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the object itself when it lives in this process, so no
         * parceling happens, and otherwise a Proxy that wraps the remote binder.
         */
        public static IInAppBillingService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IInAppBillingService) {
                return (IInAppBillingService) iin;
            }
            return new Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case reads its arguments in exactly the order Proxy writes them; a change on one
         * side alone would misread every later field.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
            case INTERFACE_TRANSACTION: {
                // Answers the standard descriptor query with the interface name.
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_isBillingSupported: {
                data.enforceInterface(DESCRIPTOR);
                int _arg0 = data.readInt();
                String _arg1 = data.readString();
                String _arg2 = data.readString();
                int _result = this.isBillingSupported(_arg0, _arg1, _arg2);
                // The no-exception marker has to come before the result, because Proxy calls
                // readException before reading the value.
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case TRANSACTION_getBuyIntent: {
                data.enforceInterface(DESCRIPTOR);
                int _arg0 = data.readInt();
                String _arg1 = data.readString();
                String _arg2 = data.readString();
                String _arg3 = data.readString();
                String _arg4 = data.readString();
                Bundle _result = this.getBuyIntent(_arg0, _arg1, _arg2, _arg3, _arg4);
                reply.writeNoException();
                writeBundle(reply, _result);
                return true;
            }
            case TRANSACTION_getPurchases: {
                data.enforceInterface(DESCRIPTOR);
                int _arg0 = data.readInt();
                String _arg1 = data.readString();
                String _arg2 = data.readString();
                String _arg3 = data.readString();
                Bundle _result = this.getPurchases(_arg0, _arg1, _arg2, _arg3);
                reply.writeNoException();
                writeBundle(reply, _result);
                return true;
            }
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Writes a presence flag, 1 followed by the bundle or 0 alone for null; readBundle reads
         * the same layout.
         */
        private static void writeBundle(Parcel reply, Bundle result) {
            if (result != null) {
                reply.writeInt(1);
                result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            } else {
                reply.writeInt(0);
            }
        }

        /**
         * Calling side: each method fills a request parcel in the receiving side's order, makes
         * the call and reads the reply.
         */
        private static class Proxy implements IInAppBillingService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public int isBillingSupported(int apiVersion, String packageName, String type)
                    throws RemoteException {
                // Both parcels come from Parcel's pool and are returned in the finally block, also
                // when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(apiVersion);
                    _data.writeString(packageName);
                    _data.writeString(type);
                    // Flags 0 make a two-way call that blocks until the service replies.
                    mRemote.transact(Stub.TRANSACTION_isBillingSupported, _data, _reply, 0);
                    // Rethrows an exception the service wrote into the reply, so the result is
                    // read only after a normal return.
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public Bundle getBuyIntent(int apiVersion, String packageName, String sku,
                    String type, String developerPayload) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(apiVersion);
                    _data.writeString(packageName);
                    _data.writeString(sku);
                    _data.writeString(type);
                    _data.writeString(developerPayload);
                    mRemote.transact(Stub.TRANSACTION_getBuyIntent, _data, _reply, 0);
                    _reply.readException();
                    return readBundle(_reply);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public Bundle getPurchases(int apiVersion, String packageName, String type,
                    String continuationToken) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(apiVersion);
                    _data.writeString(packageName);
                    _data.writeString(type);
                    _data.writeString(continuationToken);
                    mRemote.transact(Stub.TRANSACTION_getPurchases, _data, _reply, 0);
                    _reply.readException();
                    return readBundle(_reply);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            private static Bundle readBundle(Parcel reply) {
                // A zero flag yields null without reading further; otherwise the bundle follows in
                // the reply.
                return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
            }
        }
    }

    /**
     * Returns the int the service writes back for this API version, package name and type.
     */
    public int isBillingSupported(int apiVersion, String packageName, String type)
            throws RemoteException;

    /**
     * Returns the bundle the service replies with, or null when it sent none.
     */
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
            String developerPayload) throws RemoteException;

    /**
     * continuationToken is passed through unchanged and may be null, which writeString encodes.
     */
    public Bundle getPurchases(int apiVersion, String packageName, String type,
            String continuationToken) throws RemoteException;
}
