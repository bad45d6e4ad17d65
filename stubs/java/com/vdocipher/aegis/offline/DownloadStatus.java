// Stand-in for VdoCipher's DownloadStatus (the SDK is not served): the state of one download.
package com.vdocipher.aegis.offline;

public class DownloadStatus {
}
