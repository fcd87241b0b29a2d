/*
 * Exception for archive operations, optionally wrapping a storage service failure as its cause.
 */
package com.renbevia.hcl.commissioning.data.archive

import com.renbevia.hcl.commissioning.data.storage.StorageServiceException

class ArchiveException(
    message: String? = null,
    cause: StorageServiceException? = null
) : Exception(message, cause)
