package config

/**
 * App configuration that services read.
 */
class AppConfigRepository
