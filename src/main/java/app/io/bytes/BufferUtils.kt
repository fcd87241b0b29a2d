@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.io.bytes

import java.io.EOFException
import okio.Buffer
import okio.Options
import okio.Segment

object BufferUtils {

    /**
     * Lowercase hex digits as bytes. The index is the digit's value.
     */
    val HEX_DIGITS_BYTES: ByteArray =
        "0123456789abcdef".toByteArray(charset = Charsets.UTF_8)

    /**
     * Reads a line that ends after `byteCount` bytes and consumes its line terminator.
     * A '\r' right before the terminator is dropped.
     */
    @Throws(EOFException::class)
    fun readUtf8Line(source: Buffer, byteCount: Long): String {
        // byteCount is the offset of the '\n'. For "ab\r\n" with byteCount 3, the byte at 2 is
        // '\r', so "ab" is read and 2 bytes are skipped. With byteCount 0, an empty string is read
        // and only the '\n' is skipped.
        return if (byteCount > 0L && source[byteCount - 1L] == '\r'.code.toByte()) {
            // Read everything until '\r\n', then skip the '\r\n'.
            val s = source.readString(byteCount - 1L, Charsets.UTF_8)
            source.skip(2L)
            s
        } else {
            // Read everything until '\n', then skip the '\n'.
            val s = source.readString(byteCount, Charsets.UTF_8)
            source.skip(1L)
            s
        }
    }

    /**
     * Matches the bytes of [byteString] against the trie in [options] without consuming them.
     * Returns the index of the matching option, or the last matched prefix option (-1 if none)
     * when nothing more matches. Returns -2 if [selectTruncated] is set and the data ended
     * before a result was reached.
     */
    fun selectPrefix(byteString: Buffer, options: Options, selectTruncated: Boolean): Int {
        // An empty source has no head segment, so nothing can match.
        val head = byteString.head ?: return if (selectTruncated) -2 else -1

        var bufferClone: Segment? = head
        var bytesClone = head.data
        var posClone = head.pos
        var limitClone = head.limit

        var triePos = 0

        // This holds the last matched value. In case of unmatched bytes, this is the default value.
        var result = -1

        prefixloop@
        while (true) {
            val trie = options.trie
            // Each node starts with a count and a result. A negative count means a run of that
            // many bytes that must all match. Otherwise that many choice bytes follow, then one
            // next step per choice.
            val byteMatchCount = trie[triePos]
            val possiblyNewResult = trie[triePos + 1]
            triePos += 2

            // If present store the final result for this level of the trie.
            if (possiblyNewResult != -1) {
                result = possiblyNewResult
            }

            if (bufferClone == null) {
                break@prefixloop
            }

            var nextStep: Int
            var nextPos: Int

            if (byteMatchCount < 0) {
                // A run of -byteMatchCount bytes that all have to match.
                val bytesLimit = -byteMatchCount + triePos

                while (true) {
                    nextPos = posClone + 1
                    // Masked to 0..255 so it can be compared with the unsigned values in the trie.
                    val preparedBytesClone = bytesClone[posClone].toInt() and 0xff
                    val switchIndex = triePos + 1
                    if (preparedBytesClone != trie[triePos]) {
                        return result // Fail 'cause no match.
                    }
                    val isLastMatch = switchIndex == bytesLimit

                    if (nextPos == limitClone) {
                        bufferClone = bufferClone!!.next!!
                        nextPos = bufferClone.pos
                        limitClone = bufferClone.limit
                        bytesClone = bufferClone.data

                        // Coming back to head means every segment has been read.
                        if (bufferClone === head) {
                            // Data that ends partway through a run goes to the truncated handling
                            // rather than counting as a match.
                            if (!isLastMatch) break@prefixloop
                            bufferClone = null // No more segments.
                        }
                    }

                    if (isLastMatch) {
                        // The whole run matched.
                        nextStep = trie[switchIndex]
                        break
                    }

                    posClone = nextPos
                    triePos = switchIndex
                }
            } else {
                // Take 1 byte from the current segment and search it among the current choices.
                nextPos = posClone + 1
                val preparedBytesClone = bytesClone[posClone].toInt() and 0xff
                val codePointLimit = triePos + byteMatchCount

                while (true) {
                    if (triePos == codePointLimit) {
                        return result // Fail 'cause no match.
                    }
                    if (preparedBytesClone == trie[triePos]) {
                        nextStep = trie[triePos + byteMatchCount]
                        if (nextPos == limitClone) {
                            bufferClone = bufferClone!!.next!!
                            nextPos = bufferClone.pos
                            limitClone = bufferClone.limit
                            bytesClone = bufferClone.data

                            if (bufferClone === head) {
                                bufferClone = null // No more segments!
                            }
                        }
                        break
                    }
                    triePos++
                }
            }

            // A step of 0 or more is the matched option's index. A negative step is the negated
            // trie position of the next node.
            if (nextStep >= 0) {
                return nextStep
            }
            triePos = -nextStep
            posClone = nextPos
        }

        // The data ran out before the trie reached a result.
        if (selectTruncated)
            return -2 // Need more input.

        return result // The answer that'd been computed so far, possibly -1.
    }

}
