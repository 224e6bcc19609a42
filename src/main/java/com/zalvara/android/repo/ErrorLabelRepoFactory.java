/*
 * Gives Dagger ErrorLabelRepo instances built from an ApiService and an ErrorLabelMappingDao, both
 * held as providers. Each get() resolves them, API service first, and always constructs a new repo
 * through newInstance.
 */
package com.zalvara.android.repo;

import com.zalvara.android.data.Dao.ErrorLabelMappingDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ErrorLabelRepoFactory implements Factory<ErrorLabelRepo> {
  private final Provider<ApiService> apiService;

  private final Provider<ErrorLabelMappingDao> errorLabelMappingDao;

  public ErrorLabelRepoFactory(Provider<ApiService> apiService,
      Provider<ErrorLabelMappingDao> errorLabelMappingDao) {
    this.apiService = apiService;
    this.errorLabelMappingDao = errorLabelMappingDao;
  }

  @Override
  public ErrorLabelRepo get() {
    return newInstance(apiService.get(), errorLabelMappingDao.get());
  }

  public static ErrorLabelRepoFactory create(Provider<ApiService> apiService,
      Provider<ErrorLabelMappingDao> errorLabelMappingDao) {
    return new ErrorLabelRepoFactory(apiService, errorLabelMappingDao);
  }

  /**
   * Takes concrete dependencies, so callers without providers can build the repo the same way
   * get() does.
   */
  public static ErrorLabelRepo newInstance(ApiService apiService,
      ErrorLabelMappingDao errorLabelMappingDao) {
    return new ErrorLabelRepo(apiService, errorLabelMappingDao);
  }
}
