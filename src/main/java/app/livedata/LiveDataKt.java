/*
 * Static entry points that forward each LiveData operator, arguments unchanged, to a helper class:
 * zip to LiveDataCombineKt, distinctUntilChanged to LiveDataDistinctKt, and map and switchMap to
 * LiveDataTransformKt.
 */
package app.livedata;

import androidx.lifecycle.LiveData;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class LiveDataKt {
  /**
   * Calls combine with the same source, other and combiner, so emission timing is decided there.
   */
  public static final <X, T, Z> LiveData<Z> zip(
      LiveData<X> source,
      LiveData<T> other,
      Function2<? super X, ? super T, ? extends Z> combiner
  ) {
    return LiveDataCombineKt.combine(source, other, combiner);
  }

  public static final <T> LiveData<T> distinctUntilChanged(LiveData<T> source) {
    return LiveDataDistinctKt.distinctUntilChanged(source);
  }

  public static final <T, O> LiveData<O> map(LiveData<T> source, Function1<? super T, ? extends O> mapper) {
    return LiveDataTransformKt.map(source, mapper);
  }

  public static final <T, O> LiveData<O> switchMap(
      LiveData<T> source,
      Function1<? super T, ? extends LiveData<O>> switchMapper
  ) {
    return LiveDataTransformKt.switchMap(source, switchMapper);
  }
}
