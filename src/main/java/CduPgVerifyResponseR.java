/**
 * Passes page id and type to CduPgVerifyResponse and adds only its own static reservedFlag.
 */
class CduPgVerifyResponseR extends CduPgVerifyResponse {
    static int reservedFlag;
    CduPgVerifyResponseR(int pageId, int pageType) {super(pageId, pageType);}
}
