package app.search

/**
 * The ubcode repository that AppModule provides; no caller uses a member of it yet.
 */
interface UbcodeRepository

class UbcodeRepositoryImpl : UbcodeRepository
