package app.logs

/**
 * The log repository that AppModule provides; no caller uses a member of it yet.
 */
class LogRepository
