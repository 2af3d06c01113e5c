package net.sytavex.datacore.base

/**
 * The server answered with a code other than 200; message is the server's message.
 */
class ServerError(val code: Int, message: String?) : Exception(message)
