package util.typetoken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

import com.google.gson.internal.$Gson$Types;

/**
 * Represents a generic type {@code T}.
 *
 * @param <T> the type to create a type token from.
 */
public class TypeToken<T> {

	/**
	 * The represented type.
	 */
	public final Type type;
	/**
	 * The raw type of this type.
	 */
	public final Class<? super T> rawType;
	/**
	 * The hash to cache a generated hash.
	 */
	public final int hash;

	/**
	 * Constructs a new type literal. Derives represented class from type
	 * parameter.
	 */
	@SuppressWarnings("unchecked")
	public TypeToken() {
		Type superclass = getClass().getGenericSuperclass();
		if (superclass instanceof Class<?>) {
			throw new RuntimeException("Missing type parameter.");
		}
		// Only the first actual type argument is read, then canonicalized before the raw type and
		// hash are taken from it.
		Type type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
		this.type = $Gson$Types.canonicalize(type);
		rawType = (Class<? super T>) $Gson$Types.getRawType(this.type);
		// The hash is taken once here and returned by hashCode unchanged, which holds because type
		// is final.
		hash = this.type.hashCode();
	}

	/**
	 * Constructs a type literal manually.
	 *
	 * @param type the fully generalized type to store.
	 */
	@SuppressWarnings("unchecked")
	public TypeToken(Type type) {
		// A null type is rejected here, before canonicalize or getRawType receive it.
		Objects.requireNonNull(type);
		this.type = $Gson$Types.canonicalize(type);
		rawType = (Class<? super T>) $Gson$Types.getRawType(this.type);
		hash = this.type.hashCode();
	}

	@Override
	public final boolean equals(Object obj) {
		// Equality goes by the stored types only; rawType and hash are not compared.
		return (obj instanceof TypeToken<?> && $Gson$Types.equals(type, ((TypeToken<?>) obj).type));
	}

	@Override
	public final int hashCode() {
		return hash;
	}

	@Override
	public final String toString() {
		return $Gson$Types.typeToString(type);
	}
}
