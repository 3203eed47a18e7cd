/**
 * Passes page id and type to CduPgVerifyResponse and adds only its own static reservedFlag.
 */
class CduPgVerifyResponseL extends CduPgVerifyResponse {
    static int reservedFlag;
    CduPgVerifyResponseL(int pageId, int pageType) {super(pageId, pageType);}
}
