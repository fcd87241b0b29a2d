package app.api

// The names some callers give the backend APIs; each is the interface in package api.

typealias AppApi = api.BackendService

typealias FirmwareCommandApi = api.BackendService

typealias FirmwareApi = api.FirmwareService

typealias FirmwareDownloadApi = api.FirmwareService

typealias ZigbeeApi = api.ZigbeeUpdateService

typealias ZigbeeFirmwareApi = api.ZigbeeUpdateService
