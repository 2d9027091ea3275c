/*
 * Models an optional value as one of two private subclasses: Some, which holds a value that may
 * itself be null, and None, which holds nothing and throws on access. The accessors getOr, orNull,
 * toObservable, map and toString check isDefined first and call some() only when a value is
 * present. Callers build instances through the Some, None and fromNullable factories, since both
 * subclasses are private.
 */
package com.alvivex.it.utils;

import rx.Observable;
import rx.functions.Func1;

/**
 * 해스켈에서 사용하는 Option 클래스를 java로 구현한 클래스입니다.
 */
public abstract class Option<A> {
    /**
     * The private constructor lets only the nested Some and None extend Option, so the instanceof
     * checks in isDefined and isEmpty cover every instance.
     */
    private Option() {
    }

    public final boolean isDefined() {
        return this instanceof Some;
    }

    public final boolean isEmpty() {
        return this instanceof None;
    }

    public abstract A some();

    /**
     * Some이면 값을, None이면 에러를 던집니다.
     * use with cautious
     * @return
     */
    public final A get() {
        // On None this throws java.lang.Error, which a catch (Exception) block does not catch.
        return some();
    }

    /**
     * Some이면 값을, None이면 defaultValue를 리턴합니다.
     * @param defaultValue
     * @return
     */
    public final A getOr(A defaultValue) {
        return isDefined() ? some(): defaultValue;
    }

    /**
     * Some이면 값을, None이면 null을 리턴합니다.
     * @return null | some modle value
     */
    public final A orNull() {
        return isDefined() ? some(): null;
    }

    public final Observable<A> toObservable() {
        return isDefined() ? Observable.just(some()): Observable.empty();
    }

    public final <B> Option<B> map(Func1<A, B> func) {
        // If func returns null, the result is Some(null), not None; wrap the result with
        // fromNullable when null should mean absent.
        return isDefined() ? Some(func.call(some())): None();
    }

    public static <T> Option<T> Some(T t) {
        return new Some<>(t);
    }

    public static <T> Option<T> None() {
        return new None<>();
    }

    public static <T> Option<T> fromNullable(T t) {
        return t == null ? None(): Some(t);
    }

    @Override
    public String toString() {
        return isDefined() ? "Option.some[" + String.valueOf(get()) + "]": "Option.None";
    }

    private static final class Some<A> extends Option<A> {

        private final A a;

        Some(A a) {
            this.a = a;
        }

        @Override
        public A some() {
            return a;
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            // Some("a") hashes to 31 + 97 = 128, while Some(null) hashes to 31, the same as any
            // None; equals still tells them apart by class.
            int result = prime + ((a == null) ? 0: a.hashCode());
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            @SuppressWarnings("rawtypes")
            Some other = (Some) obj;
            if (a == null) {
                if (other.a != null)
                    return false;
            } else if (!a.equals(other.a))
                return false;
            return true;
        }

    }

    private static final class None<A> extends Option<A> {

        private None() {
        }

        @Override
        public A some() {
            throw new Error("invalid access to None");
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            // None holds no state, so every None hashes to 31 and equals every other None.
            int result = prime;
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            return true;
        }

    }
}
